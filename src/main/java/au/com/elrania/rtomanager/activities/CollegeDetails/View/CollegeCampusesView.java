/*
 * Callback for a successful campuses fetch, beside BaseView's shared progress and error callbacks.
 */
package au.com.elrania.rtomanager.activities.CollegeDetails.View;

import au.com.elrania.rtomanager.activities.CollegeDetails.Model.CollegeCampuses;
import au.com.elrania.rtomanager.base.BaseView;

import java.util.List;

public interface CollegeCampusesView extends BaseView{

    void onCollegeDetailsSuccess(List<CollegeCampuses> collegeCampusesList);

}
