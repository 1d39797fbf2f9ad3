/*
 * Gson model of one attendance record from the server: each field maps to the JSON key of the same
 * name through SerializedName, and every value, including the attempt and both percentages, is
 * held as a String. The presenter builds a list of these from the response body, and the adapter
 * reads the course id and the two percentages.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Attendence.Model;

import com.google.gson.annotations.SerializedName;

public class Attendance {

    @SerializedName("StudentId")
    private String StudentId;

    @SerializedName("CourseId")
    private String CourseId;

    @SerializedName("CourseAttempt")
    private String CourseAttempt;

    /**
     * Kept as text and shown as-is through a format resource, so no number parsing happens on it.
     */
    @SerializedName("CourseAttPercentage")
    private String CourseAttPercentage;

    /**
     * Projected attendance percentage, shown next to the total on the same row.
     */
    @SerializedName("CourseProjAttPercentage")
    private String CourseProjAttPercentage;

    public String getCourseAttempt() {
        return CourseAttempt;
    }

    public void setCourseAttempt(String courseAttempt) {
        CourseAttempt = courseAttempt;
    }

    public String getCourseAttPercentage() {
        return CourseAttPercentage;
    }

    public void setCourseAttPercentage(String courseAttPercentage) {
        CourseAttPercentage = courseAttPercentage;
    }

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public String getCourseProjAttPercentage() {
        return CourseProjAttPercentage;
    }

    public void setCourseProjAttPercentage(String courseProjAttPercentage) {
        CourseProjAttPercentage = courseProjAttPercentage;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    /**
     * Sets every field at once, in the same order as the JSON keys above.
     */
    public Attendance(String StudentId, String CourseId, String CourseAttempt,String CourseAttPercentage,String CourseProjAttPercentage) {
        this.StudentId = StudentId;
        this.CourseId = CourseId;
        this.CourseAttempt = CourseAttempt;
        this.CourseAttPercentage = CourseAttPercentage;
        this.CourseProjAttPercentage = CourseProjAttPercentage;
    }
}
