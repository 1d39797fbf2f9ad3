/*
 * Presenter contract for attendance that adds request, taking an AttendancesRequest, to what
 * BasePresenter declares.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Attendence.Presenter;

import au.com.elrania.rtomanager.activities.CourseEnroled.Attendence.Request.AttendancesRequest;
import au.com.elrania.rtomanager.base.BasePresenter;

public interface AttendancesPresenter extends BasePresenter {

    void request(AttendancesRequest request);
}
