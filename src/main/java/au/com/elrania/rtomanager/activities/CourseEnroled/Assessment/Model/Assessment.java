/*
 * Holds one assessment record as returned by the server, with every field a String keyed by the
 * JSON name in its SerializedName annotation. Gson fills the fields by reflection when the
 * presenter parses the response. No date, mark or id is parsed or checked here, so any format the
 * server sends passes through unchanged. The class has no no-argument constructor, so Gson creates
 * instances without running the sixteen-argument constructor. Any key absent from the JSON
 * therefore leaves its field null rather than empty. Only the adapter's reads of TaskName,
 * AssessmentOutcome and MarksAchieved are shown; the other fields are carried but not displayed
 * here.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Assessment.Model;

import com.google.gson.annotations.SerializedName;

public class Assessment {
    /**
     * The adapter hides the competency pair when this is empty or null.
     */
    @SerializedName("AssessmentOutcome")
    private String AssessmentOutcome;
    /**
     * The JSON key comes from the annotation, not the field name, so a Java field can be renamed
     * freely but the annotation value must keep matching the server's key exactly, case included.
     */
    @SerializedName("Batch")
    private String Batch;
    @SerializedName("CourseAttempt")
    private String CourseAttempt;
    @SerializedName("CourseId")
    private String CourseId;
    /**
     * Kept as the raw string from the server; nothing here parses or validates it as a date.
     */
    @SerializedName("DueDate")
    private String DueDate;
    /**
     * A free-form String, not a number. The adapter treats an empty or null value as "no marks"
     * and hides that pair.
     */
    @SerializedName("MarksAchieved")
    private String MarksAchieved;
    @SerializedName("StudentId")
    private String StudentId;
    @SerializedName("SubjectAttempt")
    private String SubjectAttempt;
    @SerializedName("SubjectFinishDate")
    private String SubjectFinishDate;
    @SerializedName("SubjectGrade")
    private String SubjectGrade;
    @SerializedName("SubjectId")
    private String SubjectId;
    @SerializedName("SubjectName")
    private String SubjectName;
    @SerializedName("SubjectOutcome")
    private String SubjectOutcome;
    @SerializedName("SubjectStartDate")
    private String SubjectStartDate;
    @SerializedName("TaskDescription")
    private String TaskDescription;
    /**
     * The adapter writes this straight into the name TextView with no empty check, so a missing
     * key shows an empty name rather than hiding the row.
     */
    @SerializedName("TaskName")
    private String TaskName;

    public String getAssessmentOutcome() {
        return AssessmentOutcome;
    }

    public void setAssessmentOutcome(String assessmentOutcome) {
        AssessmentOutcome = assessmentOutcome;
    }

    public String getBatch() {
        return Batch;
    }

    public void setBatch(String batch) {
        Batch = batch;
    }

    public String getCourseAttempt() {
        return CourseAttempt;
    }

    public void setCourseAttempt(String courseAttempt) {
        CourseAttempt = courseAttempt;
    }

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public String getDueDate() {
        return DueDate;
    }

    public void setDueDate(String dueDate) {
        DueDate = dueDate;
    }

    public String getMarksAchieved() {
        return MarksAchieved;
    }

    public void setMarksAchieved(String marksAchieved) {
        MarksAchieved = marksAchieved;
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

    public String getTaskDescription() {
        return TaskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        TaskDescription = taskDescription;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String taskName) {
        TaskName = taskName;
    }

    /**
     * Used for building an Assessment in code; Gson does not call it. Its sixteen String
     * parameters follow the field declaration order, so the compiler cannot catch two swapped
     * arguments, and each must be passed in that exact position.
     */
    public Assessment(String assessmentOutcome, String batch, String courseAttempt, String courseId, String dueDate, String marksAchieved, String studentId, String subjectAttempt, String subjectFinishDate, String subjectGrade, String subjectId, String subjectName, String subjectOutcome, String subjectStartDate, String taskDescription, String taskName) {
        AssessmentOutcome = assessmentOutcome;
        Batch = batch;
        CourseAttempt = courseAttempt;
        CourseId = courseId;
        DueDate = dueDate;
        MarksAchieved = marksAchieved;
        StudentId = studentId;
        SubjectAttempt = subjectAttempt;
        SubjectFinishDate = subjectFinishDate;
        SubjectGrade = subjectGrade;
        SubjectId = subjectId;
        SubjectName = subjectName;
        SubjectOutcome = subjectOutcome;
        SubjectStartDate = subjectStartDate;
        TaskDescription = taskDescription;
        TaskName = taskName;
    }
}
