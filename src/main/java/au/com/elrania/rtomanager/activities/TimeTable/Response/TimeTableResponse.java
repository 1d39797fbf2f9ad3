/*
 * Gson model for a JSON object whose "timeTableDayList" key holds an array of TimeTable entries,
 * exposed through a plain getter and setter.
 */
package au.com.elrania.rtomanager.activities.TimeTable.Response;

import au.com.elrania.rtomanager.activities.TimeTable.Model.TimeTable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimeTableResponse {
    /**
     * The annotation fixes the JSON key, so renaming the field does not change parsing.
     */
    @SerializedName("timeTableDayList")
    private List<TimeTable> timeTableDayList;

    public TimeTableResponse(List<TimeTable> timeTableDayList) {
        this.timeTableDayList = timeTableDayList;
    }

    public List<TimeTable> getTimeTableDayList() {
        return timeTableDayList;
    }

    public void setTimeTableDayList(List<TimeTable> timeTableDayList) {
        this.timeTableDayList = timeTableDayList;
    }
}
