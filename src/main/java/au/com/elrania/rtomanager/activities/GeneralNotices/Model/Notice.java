/*
 * Holds one notice as parsed from the server's JSON by Gson, which matches each field to the key
 * named in its @SerializedName annotation rather than to the Java name. Every value, including the
 * dates and the announcement flag, is kept as the raw string the server sent, and nothing here
 * parses or checks them. Getters and setters read and write the fields directly.
 */
package au.com.elrania.rtomanager.activities.GeneralNotices.Model;

import com.google.gson.annotations.SerializedName;

public class Notice {

    @SerializedName("Body")
    private String Body;
    @SerializedName("EventType")
    private String EventType;
    @SerializedName("FinishDate")
    private String FinishDate;
    @SerializedName("Heading")
    private String Heading;
    /**
     * Kept as text, so callers compare the string themselves rather than read a boolean.
     */
    @SerializedName("IsAnnouncement")
    private String IsAnnouncement;
    @SerializedName("PostedDate")
    private String PostedDate;
    @SerializedName("StartDate")
    private String StartDate;

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public String getEventType() {
        return EventType;
    }

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    public String getFinishDate() {
        return FinishDate;
    }

    public void setFinishDate(String finishDate) {
        FinishDate = finishDate;
    }

    public String getHeading() {
        return Heading;
    }

    public void setHeading(String heading) {
        Heading = heading;
    }

    public String getIsAnnouncement() {
        return IsAnnouncement;
    }

    public void setIsAnnouncement(String isAnnouncement) {
        IsAnnouncement = isAnnouncement;
    }

    public String getPostedDate() {
        return PostedDate;
    }

    public void setPostedDate(String postedDate) {
        PostedDate = postedDate;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    /**
     * All seven arguments are Strings in alphabetical field order, so passing them in the wrong
     * order still compiles and silently swaps values.
     */
    public Notice(String body, String eventType, String finishDate, String heading, String isAnnouncement, String postedDate, String startDate) {
        Body = body;
        EventType = eventType;
        FinishDate = finishDate;
        Heading = heading;
        IsAnnouncement = isAnnouncement;
        PostedDate = postedDate;
        StartDate = startDate;
    }
}
