/*
 * Wraps one string that the constructor stores as given, null included, and that getAuthorization
 * returns unchanged.
 */
package au.com.elrania.rtomanager.activities.Communication.Updated.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the authorization header value for ApiService.messages.
 */
public class MessagesRequest {
    /**
     * The key applies only if Gson serializes this object.
     */
    @SerializedName("authorization")
    private String authorization;

    public MessagesRequest(String authorization) {
        this.authorization = authorization;
    }

    public String getAuthorization() {
        return authorization;
    }
}
