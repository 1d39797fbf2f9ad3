/*
 * Wraps the profile call's body: Gson reads the success flag, the message and the Profile from
 * their JSON keys, and only the Profile is handed out, through getData.
 */
package au.com.elrania.rtomanager.teacher_portal.module.profile;

import au.com.elrania.rtomanager.teacher_portal.module.profile.model.Profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the trainer's personal details call; the profile itself is under "Data".
 */
public class ProfileResponse {
    @SerializedName("IsSuccess")
    @Expose
    private boolean isSuccess;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Data")
    @Expose
    private Profile data;

    public ProfileResponse(boolean isSuccess, String message, Profile data) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.data = data;
    }

    /**
     * Null when the body has no Data key.
     */
    public Profile getData() {
        return data;
    }
}
