/*
 * Adds a success callback for the parsed timetable list to the shared progress and error callbacks
 * from BaseView.
 */
package au.com.elrania.rtomanager.activities.TimeTable.View;

import au.com.elrania.rtomanager.activities.TimeTable.Model.TimeTable;
import au.com.elrania.rtomanager.base.BaseView;

import java.util.List;

public interface TimeTableView extends BaseView {
    void onTimeTableSuccess(List<TimeTable> timeTableList);
}
