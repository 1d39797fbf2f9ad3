/*
 * Contract for a presenter that starts the subject enrolment request built from a
 * SubjectEnrollmentRequest.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Subject.Presenter;

import au.com.elrania.rtomanager.activities.CourseEnroled.Subject.Request.SubjectEnrollmentRequest;
import au.com.elrania.rtomanager.base.BasePresenter;

public interface SubjectEnrollmentPresenter extends BasePresenter {
    void request(SubjectEnrollmentRequest subjectEnrollmentRequest);
}
