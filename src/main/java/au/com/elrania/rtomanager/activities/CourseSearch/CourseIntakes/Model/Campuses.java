/*
 * Holds one campus that Gson parses from the campuses response, with its venues and its list of
 * course ids. Each field's @SerializedName matches its JSON key. Because it is Serializable, a
 * whole campus, venues included, can travel in an Intent or Bundle.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Model for Campuses detail
 */
public class Campuses implements Serializable {

    /**
     * CampusId is an int here, but CourseIntake keeps CampusId as a String, so matching intakes to
     * campuses needs a conversion.
     */
    @SerializedName("CampusId")
    private int CampusId;

    @SerializedName("CampusName")
    private String CampusName;

    @SerializedName("Venues")
    private List<Venues> Venues;

    @SerializedName("CourseIds")
    private List<String> CourseIds;

    public Campuses(int CampusId, String CampusName, List<Venues> Venues, List<String> CourseIds) {

        this.CampusId = CampusId;
        this.CampusName = CampusName;
        this.Venues = Venues;
        this.CourseIds = CourseIds;
    }

    public int getCampusId() {
        return CampusId;
    }

    public void setCampusId(int campusId) {
        CampusId = campusId;
    }

    public String getCampusName() {
        return CampusName;
    }

    public void setCampusName(String campusName) {
        CampusName = campusName;
    }

    public List<Venues> getVenues() {
        return Venues;
    }

    public void setVenues(List<Venues> venues) {
        Venues = venues;
    }

    public List<String> getCourseIds() {
        return CourseIds;
    }

    public void setCourseIds(List<String> courseIds) {
        CourseIds = courseIds;
    }
}
