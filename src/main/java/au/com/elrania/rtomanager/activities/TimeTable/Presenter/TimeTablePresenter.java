/*
 * Presenter contract: start a timetable fetch with request, and cancel it with the inherited
 * stopRequest.
 */
package au.com.elrania.rtomanager.activities.TimeTable.Presenter;

import au.com.elrania.rtomanager.activities.TimeTable.Request.TimeTableRequest;
import au.com.elrania.rtomanager.base.BasePresenter;

public interface TimeTablePresenter extends BasePresenter {
    void request(TimeTableRequest timeTableRequest);
}
