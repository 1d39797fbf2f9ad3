/*
 * Gson model of a reply that carries a list of CourseResults together with message and status
 * strings.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Subject.Response;

import au.com.elrania.rtomanager.activities.CourseEnroled.Subject.Model.CourseResults;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubjectEnrollmentResponse  {

    @SerializedName("courseResultsList")
    private List<CourseResults> courseResultsList = null;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private String status;

    public SubjectEnrollmentResponse(List<CourseResults> courseResultsList, String message, String status) {

        this.courseResultsList = courseResultsList;
        this.message = message;
        this.status = status;
    }

    public List<CourseResults> getCourseResultsList() {
        return courseResultsList;
    }

    public void setCourseResultsList(List<CourseResults> courseResultsList) {
        this.courseResultsList = courseResultsList;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
