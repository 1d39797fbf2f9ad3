/*
 * Holds one unit enrolment record parsed from JSON, with each field filled from the key named in
 * its SerializedName annotation and every value kept as a string. Course, subject and unit details
 * sit side by side, each with a getter and setter, and a constructor sets all twenty-one fields.
 * The adapter reads the unit id, name, competency and marks to build each row.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Unit.Model;

import com.google.gson.annotations.SerializedName;

/**
 * With no no-argument constructor, Gson creates instances without running the constructor below,
 * so any key missing from the JSON leaves its field null.
 */
public class CourseUnit {
    /**
     * Each annotation value must match the JSON key exactly, including case; renaming the Java
     * field does not change the key it reads.
     */
    @SerializedName("StudentId")
    private String StudentId;
    @SerializedName("CourseId")
    private String CourseId;
    @SerializedName("NTISCourseCode")
    private String NTISCourseCode;
    @SerializedName("CourseName")
    private String CourseName;
    @SerializedName("CSubjectId")
    private String CSubjectId;
    @SerializedName("SubjectName")
    private String SubjectName;
    /**
     * The attempt is text, not a number, so any counting must parse it first.
     */
    @SerializedName("SubjectAttempt")
    private String SubjectAttempt;
    /**
     * Dates stay as the raw strings received; nothing here parses or checks their format.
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
     * The adapter joins unit id and name for the row title; a null in either shows as the text
     * "null".
     */
    @SerializedName("UnitId")
    private String UnitId;
    @SerializedName("NTISUnitCode")
    private String NTISUnitCode;
    @SerializedName("UnitName")
    private String UnitName;
    /**
     * An empty string here makes the adapter hide the competency label and value for the unit.
     */
    @SerializedName("UnitCompetency")
    private String UnitCompetency;
    @SerializedName("UnitGrade")
    private String UnitGrade;
    @SerializedName("UnitStartDate")
    private String UnitStartDate;
    @SerializedName("UnitFinishDate")
    private String UnitFinishDate;
    /**
     * An empty marks string likewise hides the marks pair; otherwise setText shows the string as
     * is.
     */
    @SerializedName("UnitMarks")
    private String UnitMarks;
    @SerializedName("SubjectMarks")
    private String SubjectMarks;



    /**
     * Getters return the stored value unchanged and never substitute a default for null.
     */
    public String getBatch() {
        return Batch;
    }

    public void setBatch(String batch) {
        Batch = batch;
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

    public String getCSubjectId() {
        return CSubjectId;
    }

    public void setCSubjectId(String CSubjectId) {
        this.CSubjectId = CSubjectId;
    }

    public String getNTISCourseCode() {
        return NTISCourseCode;
    }

    public void setNTISCourseCode(String NTISCourseCode) {
        this.NTISCourseCode = NTISCourseCode;
    }

    public String getNTISUnitCode() {
        return NTISUnitCode;
    }

    public void setNTISUnitCode(String NTISUnitCode) {
        this.NTISUnitCode = NTISUnitCode;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getSubjectAttempt() {
        return SubjectAttempt;
    }

    public void setSubjectAttempt(String subjectAttempt) {
        SubjectAttempt = subjectAttempt;
    }

    public String getSubjectFinishDate() {
        return SubjectFinishDate;
    }

    public void setSubjectFinishDate(String subjectFinishDate) {
        SubjectFinishDate = subjectFinishDate;
    }

    public String getSubjectGrade() {
        return SubjectGrade;
    }

    public void setSubjectGrade(String subjectGrade) {
        SubjectGrade = subjectGrade;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getSubjectOutcome() {
        return SubjectOutcome;
    }

    public void setSubjectOutcome(String subjectOutcome) {
        SubjectOutcome = subjectOutcome;
    }

    public String getSubjectStartDate() {
        return SubjectStartDate;
    }

    public void setSubjectStartDate(String subjectStartDate) {
        SubjectStartDate = subjectStartDate;
    }

    /**
     * The adapter calls length() on this result and on getUnitMarks, so neither may be null for a
     * listed unit.
     */
    public String getUnitCompetency() {
        return UnitCompetency;
    }

    public void setUnitCompetency(String unitCompetency) {
        UnitCompetency = unitCompetency;
    }

    public String getUnitFinishDate() {
        return UnitFinishDate;
    }

    public void setUnitFinishDate(String unitFinishDate) {
        UnitFinishDate = unitFinishDate;
    }

    public String getUnitGrade() {
        return UnitGrade;
    }

    public void setUnitGrade(String unitGrade) {
        UnitGrade = unitGrade;
    }

    public String getUnitId() {
        return UnitId;
    }

    public void setUnitId(String unitId) {
        UnitId = unitId;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getUnitStartDate() {
        return UnitStartDate;
    }

    public void setUnitStartDate(String unitStartDate) {
        UnitStartDate = unitStartDate;
    }

    public String getUnitMarks() {
        return UnitMarks;
    }

    public void setUnitMarks(String unitMarks) {
        UnitMarks = unitMarks;
    }

    public String getSubjectMarks() {
        return SubjectMarks;
    }

    public void setSubjectMarks(String subjectMarks) {
        SubjectMarks = subjectMarks;
    }

    /**
     * Arguments follow the field declaration order; since all twenty-one are strings, swapped
     * arguments still compile, so callers must match positions carefully.
     */
    public CourseUnit(String studentId, String courseId, String NTISCourseCode, String courseName, String CSubjectId, String subjectName, String subjectAttempt, String subjectStartDate, String subjectFinishDate, String batch, String subjectOutcome, String subjectGrade, String unitId, String NTISUnitCode, String unitName, String unitCompetency, String unitGrade, String unitStartDate, String unitFinishDate, String unitMarks, String subjectMarks) {
        StudentId = studentId;
        CourseId = courseId;
        this.NTISCourseCode = NTISCourseCode;
        CourseName = courseName;
        this.CSubjectId = CSubjectId;
        SubjectName = subjectName;
        SubjectAttempt = subjectAttempt;
        SubjectStartDate = subjectStartDate;
        SubjectFinishDate = subjectFinishDate;
        Batch = batch;
        SubjectOutcome = subjectOutcome;
        SubjectGrade = subjectGrade;
        UnitId = unitId;
        this.NTISUnitCode = NTISUnitCode;
        UnitName = unitName;
        UnitCompetency = unitCompetency;
        UnitGrade = unitGrade;
        UnitStartDate = unitStartDate;
        UnitFinishDate = unitFinishDate;
        UnitMarks = unitMarks;
        SubjectMarks = subjectMarks;
    }
}
