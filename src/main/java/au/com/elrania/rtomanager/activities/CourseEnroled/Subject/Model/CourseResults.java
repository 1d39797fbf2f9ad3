/*
 * Holds one subject result row for a student's course attempt, as sent by the enrolment service.
 * Gson fills the fields using the JSON keys named in the @SerializedName annotations, and the
 * getters and setters read and write them directly. Every field is kept as the raw string
 * received, including dates, marks and attempts. The class is Serializable so a whole instance can
 * travel in an Intent extra. Because there is no no-argument constructor, Gson may build instances
 * without running field initializers, so courseUnitList can be null when the JSON lacks it.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Subject.Model;

import au.com.elrania.rtomanager.activities.CourseEnroled.Unit.Model.CourseUnit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseResults implements Serializable {

    /**
     * The status fields Message and IsSuccess arrive in the same JSON object as the result fields;
     * IsSuccess is read as a string, not a boolean.
     */
    @SerializedName("Message")
    private String Message;
    @SerializedName("IsSuccess")
    private String IsSuccess;
    @SerializedName("StudentId")
    private String StudentId;
    @SerializedName("CourseId")
    private String CourseId;
    /**
     * The JSON key and the field share the name NTISCourseCode, used as it stands.
     */
    @SerializedName("NTISCourseCode")
    private String NTISCourseCode;
    @SerializedName("CourseName")
    private String CourseName;
    @SerializedName("CourseAttempt")
    private String CourseAttempt;
    @SerializedName("SubjectId")
    private String SubjectId;
    @SerializedName("SubjectName")
    private String SubjectName;
    @SerializedName("SubjectAttempt")
    private String SubjectAttempt;
    /**
     * Start and finish dates are not parsed; their format is whatever the server sends.
     */
    @SerializedName("SubjectStartDate")
    private String SubjectStartDate;
    @SerializedName("SubjectFinishDate")
    private String SubjectFinishDate;
    @SerializedName("Batch")
    private String Batch;
    @SerializedName("SubjectOutcome")
    private String SubjectOutcome;
    @SerializedName("SubjectGrade")
    private String SubjectGrade;
    /**
     * Marks are stored as a string, so nothing here checks that they are numeric.
     */
    @SerializedName("SubjectMarks")
    private String SubjectMarks;

    private List<CourseUnit> courseUnitList = new ArrayList<>();


    /**
     * Sets every field except Message and IsSuccess, which come only from JSON, and stores the
     * given unit list by reference.
     */
    public CourseResults(String studentId, String courseId, String NTISCourseCode, String courseName, String courseAttempt, String subjectId, String subjectName, String subjectAttempt, String subjectStartDate, String subjectFinishDate, String batch, String subjectOutcome, String subjectGrade,String   SubjectMarks,List<CourseUnit> courseUnitList) {
        StudentId = studentId;
        CourseId = courseId;
        // The parameter has the same name as the field, so "this." is needed; without it the
        // parameter would be assigned to itself.
        this.NTISCourseCode = NTISCourseCode;
        CourseName = courseName;
        CourseAttempt = courseAttempt;
        SubjectId = subjectId;
        SubjectName = subjectName;
        SubjectAttempt = subjectAttempt;
        SubjectStartDate = subjectStartDate;
        SubjectFinishDate = subjectFinishDate;
        Batch = batch;
        SubjectOutcome = subjectOutcome;
        SubjectGrade = subjectGrade;
        // As with NTISCourseCode, the parameter SubjectMarks hides the field and needs "this." to
        // reach it.
        this.SubjectMarks=SubjectMarks;
        this.courseUnitList = courseUnitList;
    }

    public String getSubjectMarks() {
        return SubjectMarks;
    }

    public void setSubjectMarks(String subjectMarks) {
        SubjectMarks = subjectMarks;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public String getNTISCourseCode() {
        return NTISCourseCode;
    }

    public void setNTISCourseCode(String NTISCourseCode) {
        this.NTISCourseCode = NTISCourseCode;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getCourseAttempt() {
        return CourseAttempt;
    }

    public void setCourseAttempt(String courseAttempt) {
        CourseAttempt = courseAttempt;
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

    public String getSubjectAttempt() {
        return SubjectAttempt;
    }

    public void setSubjectAttempt(String subjectAttempt) {
        SubjectAttempt = subjectAttempt;
    }

    public String getSubjectStartDate() {
        return SubjectStartDate;
    }

    public void setSubjectStartDate(String subjectStartDate) {
        SubjectStartDate = subjectStartDate;
    }

    public String getSubjectFinishDate() {
        return SubjectFinishDate;
    }

    public void setSubjectFinishDate(String subjectFinishDate) {
        SubjectFinishDate = subjectFinishDate;
    }

    public String getBatch() {
        return Batch;
    }

    public void setBatch(String batch) {
        Batch = batch;
    }

    public String getSubjectOutcome() {
        return SubjectOutcome;
    }

    public void setSubjectOutcome(String subjectOutcome) {
        SubjectOutcome = subjectOutcome;
    }

    public String getSubjectGrade() {
        return SubjectGrade;
    }

    public void setSubjectGrade(String subjectGrade) {
        SubjectGrade = subjectGrade;
    }

    /**
     * Returns the stored list itself, so changes made by a caller also change this object.
     */
    public List<CourseUnit> getCourseUnitList() {
        return courseUnitList;
    }

    public void setCourseUnitList(List<CourseUnit> courseUnitList) {
        this.courseUnitList = courseUnitList;
    }
}
