/*
 * Server reply to a send request, read by Gson from IsSuccess and Message; SMSActivityTP shows the
 * message as a toast.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.sms;

import com.google.gson.annotations.SerializedName;

public class SMSResponse {

    @SerializedName("IsSuccess")
    private boolean isSuccess;
    @SerializedName("Message")
    private String message;

    public SMSResponse(Boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }
}
