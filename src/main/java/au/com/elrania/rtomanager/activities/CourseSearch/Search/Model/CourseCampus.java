/*
 * Holds one campus's id and name, filled by Gson from the JSON keys named in the annotations, and
 * Serializable so it can be written with Java serialization.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.Search.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseCampus implements Serializable {
    /**
     * Gson maps fields by these keys, so the keys must match the incoming JSON even if the field
     * names change.
     */
    @SerializedName("CampusId")
    private int CampusId;

    @SerializedName("CampusName")
    private String CampusName;

    public CourseCampus(int campusId, String campusName) {
        this.CampusId = campusId;
        this.CampusName = campusName;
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
}
