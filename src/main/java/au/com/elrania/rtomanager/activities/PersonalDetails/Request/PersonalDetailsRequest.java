/*
 * Wraps a single string, stored as given by the constructor, null included, and returned unchanged
 * by getAuthorization.
 */
package au.com.elrania.rtomanager.activities.PersonalDetails.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the authorization header value for ApiService.personalDetails.
 */
public class PersonalDetailsRequest {
    /**
     * The key matters only when Gson serializes it.
     */
    @SerializedName("authorization")
    private String authorization;

    public PersonalDetailsRequest(String authorization) {
        this.authorization = authorization;
    }

    public String getAuthorization() {
        return authorization;
    }
}
