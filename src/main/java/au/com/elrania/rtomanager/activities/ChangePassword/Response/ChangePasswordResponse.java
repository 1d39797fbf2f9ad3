/*
 * Gson model for the body of a successful change-password response. Its success flag maps the
 * lowercase "isSuccess" key, unlike the error model's "IsSuccess", and the activity only shows its
 * Message.
 */
package au.com.elrania.rtomanager.activities.ChangePassword.Response;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordResponse {
    @SerializedName("isSuccess")
    private String isSuccess;

    @SerializedName("Message")
    private String Message;

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public ChangePasswordResponse(String isSuccess, String message) {
        this.isSuccess = isSuccess;
        Message = message;
    }
}
