/*
 * Gson model for the JSON error body of a failed change-password call, mapping the "IsSuccess" and
 * "Message" keys to strings; the presenter parses it and the activity reads only its message.
 */
package au.com.elrania.rtomanager.activities.ChangePassword.Model;

import com.google.gson.annotations.SerializedName;

public class ChangePassword {
    @SerializedName("IsSuccess")
    private String IsSuccess;

    @SerializedName("Message")
    private String Message;

    public String getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        IsSuccess = isSuccess;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public ChangePassword(String isSuccess, String message) {
        IsSuccess = isSuccess;
        Message = message;
    }
}
