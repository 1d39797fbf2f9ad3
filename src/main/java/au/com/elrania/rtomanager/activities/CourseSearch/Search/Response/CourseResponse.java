/*
 * Holds a list of CourseSearch items that Gson maps from a JSON object's courseSearchList field
 * through the SerializedName annotation. The constructor and the setter store the list that is
 * passed in.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.Search.Response;

import au.com.elrania.rtomanager.activities.CourseSearch.Search.Model.CourseSearch;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseResponse {
    @SerializedName("courseSearchList")
    private List<CourseSearch> courseSearchList;

    public List<CourseSearch> getCourseSearchList() {
        return courseSearchList;
    }

    public void setCourseSearchList(List<CourseSearch> courseSearchList) {
        this.courseSearchList = courseSearchList;
    }

    public CourseResponse(List<CourseSearch> courseSearchList) {
        this.courseSearchList = courseSearchList;
    }
    
}
