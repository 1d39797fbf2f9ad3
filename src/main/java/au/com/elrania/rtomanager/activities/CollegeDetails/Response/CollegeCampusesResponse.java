/*
 * Gson holder that maps a JSON object's "collegeCampuses" array to a list of CollegeCampuses. The
 * constructor sets that list, and a getter and setter read and replace it.
 */
package au.com.elrania.rtomanager.activities.CollegeDetails.Response;

import au.com.elrania.rtomanager.activities.CollegeDetails.Model.CollegeCampuses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollegeCampusesResponse {

    @SerializedName("collegeCampuses")
    private List<CollegeCampuses> collegeCampuses;

    public CollegeCampusesResponse(List<CollegeCampuses> collegeCampuses) {
        this.collegeCampuses = collegeCampuses;
    }

    public List<CollegeCampuses> getCollegeCampuses() {
        return collegeCampuses;
    }

    public void setCollegeCampuses(List<CollegeCampuses> collegeCampuses) {
        this.collegeCampuses = collegeCampuses;
    }
}
