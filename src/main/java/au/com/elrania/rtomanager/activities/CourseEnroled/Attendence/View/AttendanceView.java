/*
 * View contract for attendance: BaseView plus a callback receiving the parsed attendance list
 * after a successful load.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Attendence.View;

import au.com.elrania.rtomanager.activities.CourseEnroled.Attendence.Model.Attendance;
import au.com.elrania.rtomanager.base.BaseView;

import java.util.List;

public interface AttendanceView extends BaseView {

    void onAttendanceSuccess(List<Attendance> attendanceList);
}
