/*
 * Callback contract for a view that is handed the loaded list of Campuses, in addition to whatever
 * BaseView declares.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.View;

import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Model.Campuses;
import au.com.elrania.rtomanager.base.BaseView;

import java.util.List;

public interface CampusesView extends BaseView {
    void onCampusesSuccess(List<Campuses> campusesList);
}
