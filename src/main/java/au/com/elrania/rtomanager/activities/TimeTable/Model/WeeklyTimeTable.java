package au.com.elrania.rtomanager.activities.TimeTable.Model;

import java.util.List;

/**
 * One day of the week view: an English weekday name, its "dd MMM yyyy" date and that day's
 * classes. The list is kept as passed in, so callers can add to it afterwards.
 */
public class WeeklyTimeTable {
    private String weekDay;
    private String weekDate;
    private List<TimeTable> timeTableList;

    public WeeklyTimeTable(String weekDay, String weekDate, List<TimeTable> timeTableList) {
        this.weekDay = weekDay;
        this.weekDate = weekDate;
        this.timeTableList = timeTableList;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public String getWeekDate() {
        return weekDate;
    }

    public List<TimeTable> getTimeTableList() {
        return timeTableList;
    }
}
