/*
 * Serializable Gson model of a course enrolment, each field mapped by SerializedName to the JSON
 * key of the same name. Three constructors fill separate groups of fields: one sets only the
 * course type, one sets the enrolment details, and one sets only IsSuccess and Message. Fields a
 * constructor does not set keep their defaults, null for strings and 0 for CourseAttempt. Java
 * serialization of an instance works because every field is a String or an int.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Course.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Course implements Serializable{

    /**
     * Status fields filled only by the two-argument constructor or by JSON, apart from the course
     * details.
     */
    @SerializedName("IsSuccess")
    private String IsSuccess;
    @SerializedName("Message")
    private String Message;
    @SerializedName("AgentName")
    private String AgentName;
    @SerializedName("CoENo")
    private String CoENo;
    /**
     * An int here, while Attendance keeps its CourseAttempt as a String.
     */
    @SerializedName("CourseAttempt")
    private int CourseAttempt;
    @SerializedName("CourseId")
    private String CourseId;
    @SerializedName("CourseName")
    private String CourseName;
    @SerializedName("FinishDate")
    private String FinishDate;
    @SerializedName("IntakeDate")
    private String IntakeDate;
    @SerializedName("StartDate")
    private String StartDate;
    @SerializedName("Status")
    private String Status;
    @SerializedName("StudentId")
    private String StudentId;
    @SerializedName("CourseType")
    private String CourseType;

    public String getCourseType() {
        return CourseType;
    }

    public void setCourseType(String courseType) {
        CourseType = courseType;
    }

    /**
     * Sets only CourseType; every other field stays null and CourseAttempt stays 0.
     */
    public Course(String courseType) {
        this.CourseType = courseType;
    }

    /**
     * Leaves IsSuccess, Message and CourseType null.
     */
    public Course(String agentName, String coENo, int courseAttempt, String courseId, String courseName, String finishDate, String intakeDate, String startDate, String status, String studentId) {
        AgentName = agentName;
        CoENo = coENo;
        CourseAttempt = courseAttempt;
        CourseId = courseId;
        CourseName = courseName;
        FinishDate = finishDate;
        IntakeDate = intakeDate;
        StartDate = startDate;
        Status = status;
        StudentId = studentId;
    }

    /**
     * Leaves every course detail field null and CourseAttempt at 0.
     */
    public Course(String isSuccess, String message) {
        IsSuccess = isSuccess;
        Message = message;
    }

    public String getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        IsSuccess = isSuccess;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }


    public String getAgentName() {
        return AgentName;
    }

    public void setAgentName(String agentName) {
        AgentName = agentName;
    }

    public String getCoENo() {
        return CoENo;
    }

    public void setCoENo(String coENo) {
        CoENo = coENo;
    }

    public int getCourseAttempt() {
        return CourseAttempt;
    }

    public void setCourseAttempt(int courseAttempt) {
        CourseAttempt = courseAttempt;
    }

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    /**
     * Both adapters show this name after the course id in the row title.
     */
    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getFinishDate() {
        return FinishDate;
    }

    public void setFinishDate(String finishDate) {
        FinishDate = finishDate;
    }

    public String getIntakeDate() {
        return IntakeDate;
    }

    public void setIntakeDate(String intakeDate) {
        IntakeDate = intakeDate;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    /**
     * Both adapters show this text unchanged as the row's status.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }
}
