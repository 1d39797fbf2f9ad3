/*
 * Declares the call that starts an assessments fetch; stopping comes from BasePresenter.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Assessment.Presenter;

import au.com.elrania.rtomanager.activities.CourseEnroled.Assessment.Request.AssessmentsRequest;
import au.com.elrania.rtomanager.base.BasePresenter;

public interface AssessmentsPresenter extends BasePresenter {
    void request(AssessmentsRequest request);
}
