package au.com.elrania.rtomanager.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A message and a status text for the views. Gson also fills it from error bodies under the
 * capitalised keys "Message" and "Status".
 */
public class MessageAndStatus {

    @SerializedName("Message")
    private String message;

    @SerializedName("Status")
    private String status;

    public MessageAndStatus(String message, String status) {
        this.message = message;
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
