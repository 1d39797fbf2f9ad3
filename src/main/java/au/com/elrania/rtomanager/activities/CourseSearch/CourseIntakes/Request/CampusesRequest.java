/*
 * Wraps a single string, stored as given by the constructor, null included, and returned unchanged
 * by getAuthorization.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the authorization header value for ApiService.campuses.
 */
public class CampusesRequest {
    /**
     * The JSON key takes effect only through Gson.
     */
    @SerializedName("authorization")
    private String authorization;

    public CampusesRequest(String authorization) {
        this.authorization = authorization;
    }

    public String getAuthorization() {
        return authorization;
    }
}
