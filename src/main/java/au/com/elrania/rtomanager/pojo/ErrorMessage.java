/*
 * Gson model holding a single message string, read from and written to JSON under the key
 * "Message".
 */
package au.com.elrania.rtomanager.pojo;

import com.google.gson.annotations.SerializedName;

public class ErrorMessage {

    @SerializedName("Message")
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public ErrorMessage(String message) {
        Message = message;
    }
}
