/*
 * Holds a 2xx reply of the email call: a success flag kept as a string, not a boolean, and a
 * message that the email dialog shows as a toast.
 */
package au.com.elrania.rtomanager.activities.SendMailByStudent.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailResponse implements Serializable {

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

    public EmailResponse(String isSuccess, String message) {
        IsSuccess = isSuccess;
        Message = message;
    }
}
