/*
 * Declares the presenter call that starts a course search from a CourseRequest, on top of
 * BasePresenter.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.Search.Presenter;

import au.com.elrania.rtomanager.activities.CourseSearch.Search.Request.CourseRequest;
import au.com.elrania.rtomanager.base.BasePresenter;

public interface CoursePresenter extends BasePresenter {

    void request(CourseRequest courseRequest);

}
