/*
 * Wraps a list of CourseIntake objects, set by the constructor and exposed through a getter and
 * setter.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Response;

import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Model.CourseIntake;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseIntakeResponse {

    /**
     * With Gson, the JSON array under the key courseIntakeList fills this field, even though the
     * field is named courseList.
     */
    @SerializedName("courseIntakeList")
    private List<CourseIntake> courseList;

    public List<CourseIntake> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseIntake> courseList) {
        this.courseList = courseList;
    }

    public CourseIntakeResponse(List<CourseIntake> courseList) {
        this.courseList = courseList;
    }
}
