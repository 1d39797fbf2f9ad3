/*
 * Holds nine string values about a week: its start and end, the current day and date, a changed
 * day and date, and three API-prefixed date values. All are set together by the constructor, and
 * each has a getter and setter. Nothing here parses, compares or validates them, so each keeps the
 * format its caller supplied.
 */
package au.com.elrania.rtomanager.activities.TimeTable.Model;

public class TimeTableInfo {

    private String StartOfWeek;
    private String EndOfWeek;
    private String ThisDay;
    private String ThisDate;
    private String ChangedDay;
    private String ChangedDate;
    /**
     * The three API-prefixed fields are stored separately from StartOfWeek, EndOfWeek and
     * ThisDate, so changing one pair does not update the other.
     */
    private String APICurrentDate;
    private String APIStartOfWeek;
    private String APIEndOfWeek;

    /**
     * All nine parameters are Strings in a fixed order, so swapping two arguments, such as ThisDay
     * and ThisDate, compiles without error and stores the values in the wrong fields.
     */
    public TimeTableInfo(String StartOfWeek, String EndOfWeek, String ThisDay,String ThisDate, String ChangedDay, String ChangedDate, String APICurrentDate, String APIStartOfWeek, String APIEndOfWeek) {
        this.StartOfWeek = StartOfWeek;
        this.EndOfWeek = EndOfWeek;
        this.ThisDay = ThisDay;
        this.ThisDate = ThisDate;
        this.ChangedDay = ChangedDay;
        this.ChangedDate = ChangedDate;
        this.APICurrentDate = APICurrentDate;
        this.APIStartOfWeek = APIStartOfWeek;
        this.APIEndOfWeek = APIEndOfWeek;
    }

    public String getAPICurrentDate() {
        return APICurrentDate;
    }

    public void setAPICurrentDate(String APICurrentDate) {
        this.APICurrentDate = APICurrentDate;
    }

    public String getChangedDay() {
        return ChangedDay;
    }

    /**
     * Only the field changes; ChangedDate is not updated with it, so callers set the two
     * separately.
     */
    public void setChangedDay(String changedDay) {
        ChangedDay = changedDay;
    }

    public String getChangedDate() {
        return ChangedDate;
    }

    public void setChangedDate(String changedDate) {
        ChangedDate = changedDate;
    }

    public String getAPIStartOfWeek() {
        return APIStartOfWeek;
    }

    public void setAPIStartOfWeek(String APIStartOfWeek) {
        this.APIStartOfWeek = APIStartOfWeek;
    }

    public String getAPIEndOfWeek() {
        return APIEndOfWeek;
    }

    public void setAPIEndOfWeek(String APIEndOfWeek) {
        this.APIEndOfWeek = APIEndOfWeek;
    }

    public String getStartOfWeek() {
        return StartOfWeek;
    }

    public void setStartOfWeek(String startOfWeek) {
        StartOfWeek = startOfWeek;
    }

    public String getEndOfWeek() {
        return EndOfWeek;
    }

    public void setEndOfWeek(String endOfWeek) {
        EndOfWeek = endOfWeek;
    }

    public String getThisDay() {
        return ThisDay;
    }

    public void setThisDay(String thisDay) {
        ThisDay = thisDay;
    }

    public String getThisDate() {
        return ThisDate;
    }

    public void setThisDate(String thisDate) {
        ThisDate = thisDate;
    }
}
