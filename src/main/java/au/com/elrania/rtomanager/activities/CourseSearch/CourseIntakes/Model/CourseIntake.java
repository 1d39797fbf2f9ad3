/*
 * Holds one course intake row, which CourseIntakePresenterImpl parses with Gson from a JSON array
 * and hands to the view through onCourseIntakeSuccess. Every field is a String, including the ids,
 * the year, the dates and the published flag. Nothing is parsed or checked here, so callers must
 * convert the values themselves. Unlike Campuses and Venues it is not Serializable, so it cannot
 * be put into an Intent extra as a Serializable.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Model for course intake
 */
public class CourseIntake {

    /**
     * Kept as a String while Campuses.CampusId is an int, so linking an intake to its campus takes
     * a conversion such as Integer.parseInt.
     */
    @SerializedName("CampusId")
    private String CampusId;

    @SerializedName("CampusName")
    private String CampusName;

    @SerializedName("CourseId")
    private String CourseId;

    @SerializedName("CourseName")
    private String CourseName;

    @SerializedName("CourseType")
    private String CourseType;

    @SerializedName("IntakeYear")
    private String IntakeYear;

    /**
     * IntakeDate, LastEnrolmentDate and FinishDate stay in the server's string form, and this
     * class never parses them or checks their order against each other.
     */
    @SerializedName("IntakeDate")
    private String IntakeDate;

    @SerializedName("LastEnrolmentDate")
    private String LastEnrolmentDate;

    @SerializedName("FinishDate")
    private String FinishDate;

    @SerializedName("IntakeFor")
    private String IntakeFor;

    /**
     * IsPublished is a String, not a boolean, so a test on it must compare text rather than use
     * the value as a condition.
     */
    @SerializedName("IsPublished")
    private String IsPublished;

    /**
     * Gson does not go through this constructor when parsing; it sets the annotated fields
     * directly, so any logic added here would not run for parsed intakes.
     */
    public CourseIntake(String CampusId, String CampusName, String CourseId, String CourseName,
                        String CourseType, String IntakeYear, String IntakeDate,
                        String LastEnrolmentDate, String FinishDate, String IntakeFor, String IsPublished) {

        this.CampusId = CampusId;
        this.CampusName = CampusName;
        this.CourseId = CourseId;
        this.CourseName = CourseName;
        this.CourseType = CourseType;
        this.IntakeYear = IntakeYear;
        this.IntakeDate = IntakeDate;
        this.LastEnrolmentDate = LastEnrolmentDate;
        this.FinishDate = FinishDate;
        this.IntakeFor = IntakeFor;
        this.IsPublished = IsPublished;
    }

    public String getCampusId() {
        return CampusId;
    }

    public void setCampusId(String campusId) {
        CampusId = campusId;
    }

    public String getCampusName() {
        return CampusName;
    }

    public void setCampusName(String campusName) {
        CampusName = campusName;
    }

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getCourseType() {
        return CourseType;
    }

    public void setCourseType(String courseType) {
        CourseType = courseType;
    }

    public String getIntakeYear() {
        return IntakeYear;
    }

    public void setIntakeYear(String intakeYear) {
        IntakeYear = intakeYear;
    }

    public String getIntakeDate() {
        return IntakeDate;
    }

    public void setIntakeDate(String intakeDate) {
        IntakeDate = intakeDate;
    }

    public String getLastEnrolmentDate() {
        return LastEnrolmentDate;
    }

    public void setLastEnrolmentDate(String lastEnrolmentDate) {
        LastEnrolmentDate = lastEnrolmentDate;
    }

    public String getFinishDate() {
        return FinishDate;
    }

    public void setFinishDate(String finishDate) {
        FinishDate = finishDate;
    }

    public String getIntakeFor() {
        return IntakeFor;
    }

    public void setIntakeFor(String intakeFor) {
        IntakeFor = intakeFor;
    }

    public String getIsPublished() {
        return IsPublished;
    }

    public void setIsPublished(String isPublished) {
        IsPublished = isPublished;
    }
}
