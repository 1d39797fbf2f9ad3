/*
 * Contract for starting a unit enrolments fetch; stopRequest, which the implementation overrides,
 * comes from BasePresenter.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Unit.Presenter;

import au.com.elrania.rtomanager.activities.CourseEnroled.Unit.Request.UnitEnrolmentsRequest;
import au.com.elrania.rtomanager.base.BasePresenter;

public interface UnitEnrolmentsPresenter extends BasePresenter {
    void request(UnitEnrolmentsRequest unitEnrolmentsRequest);
}
