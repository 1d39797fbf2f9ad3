/*
 * Wraps one string that the constructor stores as given, null included, and that getAuthorization
 * returns unchanged.
 */
package au.com.elrania.rtomanager.activities.GeneralNotices.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the authorization header value for ApiService.newsReminders.
 */
public class NoticeRequest {
    /**
     * The key takes effect only through Gson.
     */
    @SerializedName("authorization")
    private String authorization;

    public NoticeRequest(String authorization) {
        this.authorization = authorization;
    }

    public String getAuthorization() {
        return authorization;
    }
}
