/*
 * Reads the update call's reply: Gson fills the success flag and the message from IsSuccess and
 * Message, and the two getters hand them out.
 */
package au.com.elrania.rtomanager.teacher_portal.module.profile.profile_update;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileUpdateResponse {

    @SerializedName("IsSuccess")
    @Expose
    private boolean isSuccess;
    @SerializedName("Message")
    @Expose
    private String message;

    public ProfileUpdateResponse(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    /**
     * Boxes the primitive field, so it never returns null.
     */
    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }
}
