/*
 * Extends the base view with one callback that receives the parsed course list on success.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Course.View;

import au.com.elrania.rtomanager.activities.CourseEnroled.Course.Model.Course;
import au.com.elrania.rtomanager.base.BaseView;

import java.util.List;

public interface CourseView extends BaseView {
    void onCourseSuccess(List<Course> result);
}
