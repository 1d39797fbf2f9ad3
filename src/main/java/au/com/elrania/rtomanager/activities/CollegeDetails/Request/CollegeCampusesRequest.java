package au.com.elrania.rtomanager.activities.CollegeDetails.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the values for ApiService.collegeCampuses: the authorization header value and the type
 * query, which callers set to "College".
 */
public class CollegeCampusesRequest {
    @SerializedName("authorization")
    private String token;
    @SerializedName("type")
    private String type;

    public CollegeCampusesRequest(String token, String type) {
        this.token = token;
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }
}
