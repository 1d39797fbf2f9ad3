/*
 * One row of a class list filled by Gson: six strings under capitalised keys, set once by the
 * constructor and read back through getters. It has no setters and no checks.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.student_list.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student of a class. Mobile may be empty.
 */
public class StudentList {
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    /**
     * The id is kept as text, so it is compared and passed on as a string, not a number.
     */
    @SerializedName("StudentId")
    @Expose
    private String studentId;
    @SerializedName("CourseID")
    @Expose
    private String courseID;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("Mobile")
    @Expose
    private String mobile;

    /**
     * The order is first name, last name, student id, course id, email, then mobile; all are
     * Strings, so a swapped pair still compiles.
     */
    public StudentList(String firstName, String lastName, String studentId, String courseID, String email, String mobile) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.studentId = studentId;
        this.courseID = courseID;
        this.email = email;
        this.mobile = mobile;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns an empty string when the student has no number, and null when the key was absent, so
     * check both before use.
     */
    public String getMobile() {
        return mobile;
    }
}
