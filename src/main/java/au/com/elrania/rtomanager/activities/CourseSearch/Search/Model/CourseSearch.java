/*
 * Holds one course search result as Gson parses it from the JSON keys in the annotations,
 * including its nested campuses. All fields are strings except the active flag and the two campus
 * lists. SearchedCourseAdapter reads the name, general duration, type and campus list for display.
 * getFees trims a trailing ".0" when read and writes the trimmed value back into the field.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.Search.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CourseSearch implements Serializable {

    @SerializedName("CourseID")
    private String CourseID;

    @SerializedName("NationalCode")
    private String NationalCode;

    @SerializedName("CourseName")
    private String CourseName;

    @SerializedName("CourseType")
    private String CourseType;

    @SerializedName("CourseDuration")
    private String CourseDuration;

    @SerializedName("CourseDurationType")
    private String CourseDurationType;

    @SerializedName("CourseGeneralDuration")
    private String CourseGeneralDuration;

    @SerializedName("Fees")
    private String Fees;

    @SerializedName("IsActive")
    private boolean IsActive;

    /**
     * Campus ids as strings, kept separately from CampusList; nothing here keeps the two in step.
     */
    @SerializedName("CampusIDs")
    private List<String> CampusIDs;

    /**
     * The list CampusAdapter shows for this course.
     */
    @SerializedName("CampusList")
    private List<CourseCampus> CampusList;

    /**
     * The lists are stored as passed, so later changes the caller makes to them show up here.
     */
    public CourseSearch(String courseId, String nationalCode, String courseName, String courseType, String courseDuration, String courseDurationType, String courseGeneralDuration, String fees, boolean isActive, List<String> campusIDs, List<CourseCampus> campusList) {
        CourseID = courseId;
        NationalCode = nationalCode;
        CourseName = courseName;
        CourseType = courseType;
        CourseDuration = courseDuration;
        CourseDurationType = courseDurationType;
        CourseGeneralDuration = courseGeneralDuration;
        Fees = fees;
        IsActive = isActive;
        CampusIDs = campusIDs;
        CampusList = campusList;
    }

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String courseId) {
        CourseID = courseId;
    }

    public String getNationalCode() {
        return NationalCode;
    }

    public void setNationalCode(String nationalCode) {
        NationalCode = nationalCode;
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

    public String getCourseDuration() {
        return CourseDuration;
    }

    public void setCourseDuration(String courseDuration) {
        CourseDuration = courseDuration;
    }

    public String getCourseDurationType() {
        return CourseDurationType;
    }

    public void setCourseDurationType(String courseDurationType) {
        CourseDurationType = courseDurationType;
    }

    public String getCourseGeneralDuration() {
        return CourseGeneralDuration;
    }

    public void setCourseGeneralDuration(String courseGeneralDuration) {
        CourseGeneralDuration = courseGeneralDuration;
    }

    public String getFees() {
        // strip a trailing ".0"
        if (Fees != null && Fees.length() > 1) {
            // "250.0" becomes "250" and is stored, so later calls return "250" directly; "250.00"
            // is unchanged because its second-last character is '0', not '.'; ".0" alone becomes
            // "".
            if (Fees.charAt(Fees.length() - 2) == '.' && Fees.charAt(Fees.length() - 1) == '0') {
                Fees = Fees.substring(0, Fees.length() -2);
            }
        }

        return Fees;
    }

    public void setFees(String fees) {
        Fees = fees;
    }

    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
    }

    public List<String> getCampusIDs() {
        return CampusIDs;
    }

    public void setCampusIDs(List<String> campusIDs) {
        CampusIDs = campusIDs;
    }

    public List<CourseCampus> getCampusList() {
        return CampusList;
    }

    public void setCampusList(List<CourseCampus> campusList) {
        CampusList = campusList;
    }

}
