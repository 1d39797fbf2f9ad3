/*
 * Holds one timetabled class session as fourteen string fields, which Gson maps from JSON keys
 * given by the @SerializedName annotations. The constructor sets ten fields and leaves
 * VenueAddress, RoomId, StartDate and FinishDate null until a setter or Gson fills them. The daily
 * adapter reads the subject id and name, batch, room name, mode, teacher, campus and the two time
 * strings for display.
 */
package au.com.elrania.rtomanager.activities.TimeTable.Model;

import com.google.gson.annotations.SerializedName;

public class TimeTable {
    /**
     * Gson matches the JSON key in the annotation, not the Java field name, so the field can be
     * renamed safely but changing the key string stops that value from loading.
     */
    @SerializedName("SubjectId")
    private String SubjectId;

    @SerializedName("SubjectName")
    private String SubjectName;

    @SerializedName("VenueAddress")
    private String VenueAddress;

    @SerializedName("Batch")
    private String Batch;

    @SerializedName("RoomName")
    private String RoomName;

    @SerializedName("Mode")
    private String Mode;

    @SerializedName("TeacherName")
    private String TeacherName;

    @SerializedName("StartTime")
    private String StartTime;

    @SerializedName("FinishTime")
    private String FinishTime;

    @SerializedName("CampusName")
    private String CampusName;

    @SerializedName("Day")
    private String Day;

    @SerializedName("RoomId")
    private String RoomId;

    @SerializedName("StartDate")
    private String StartDate;

    @SerializedName("FinishDate")
    private String FinishDate;

    /**
     * Every parameter is a String, so passing arguments in the wrong order still compiles and
     * simply puts values in the wrong fields, for example a room name in Batch.
     */
    public TimeTable(String subjectId, String subjectName, String batch, String roomName, String mode, String teacherName, String startTime, String finishTime, String campusName, String day) {
        SubjectId = subjectId;
        SubjectName = subjectName;
        Batch = batch;
        RoomName = roomName;
        Mode = mode;
        TeacherName = teacherName;
        StartTime = startTime;
        FinishTime = finishTime;
        CampusName = campusName;
        Day = day;
    }

    public String getBatch() {
        return Batch;
    }

    public void setBatch(String batch) {
        Batch = batch;
    }

    public String getCampusName() {
        return CampusName;
    }

    public void setCampusName(String campusName) {
        CampusName = campusName;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public String getFinishDate() {
        return FinishDate;
    }

    public void setFinishDate(String finishDate) {
        FinishDate = finishDate;
    }

    /**
     * Stored as received; the daily adapter formats it with TimeUtility.timeFormat only when it is
     * displayed.
     */
    public String getFinishTime() {
        return FinishTime;
    }

    public void setFinishTime(String finishTime) {
        FinishTime = finishTime;
    }

    public String getMode() {
        return Mode;
    }

    public void setMode(String mode) {
        Mode = mode;
    }

    public String getRoomId() {
        return RoomId;
    }

    public void setRoomId(String roomId) {
        RoomId = roomId;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    /**
     * The raw start time, which the daily adapter formats and shows with a trailing " - " before
     * the finish time.
     */
    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(String subjectId) {
        SubjectId = subjectId;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getVenueAddress() {
        return VenueAddress;
    }

    public void setVenueAddress(String venueAddress) {
        VenueAddress = venueAddress;
    }
}
