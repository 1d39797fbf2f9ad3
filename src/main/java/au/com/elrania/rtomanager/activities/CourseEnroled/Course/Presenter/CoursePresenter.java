/*
 * Adds to the base presenter a single entry point that starts a course request from a request
 * object.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Course.Presenter;

import au.com.elrania.rtomanager.activities.CourseEnroled.Course.Request.CourseRequest;
import au.com.elrania.rtomanager.base.BasePresenter;

public interface CoursePresenter extends BasePresenter {
    void request(CourseRequest request);
}
