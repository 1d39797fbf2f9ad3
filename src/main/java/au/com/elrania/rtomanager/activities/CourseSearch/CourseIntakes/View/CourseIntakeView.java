/*
 * Callback contract for a view that receives the loaded CourseIntake list, in addition to whatever
 * callbacks BaseView declares.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.View;

import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Model.CourseIntake;
import au.com.elrania.rtomanager.base.BaseView;

import java.util.List;

public interface CourseIntakeView extends BaseView {

    void onCourseIntakeSuccess(List<CourseIntake> courseIntakeList);

}
