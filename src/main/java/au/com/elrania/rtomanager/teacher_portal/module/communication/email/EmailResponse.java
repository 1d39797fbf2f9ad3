/*
 * Reply to the trainer's email call. Gson reads IsSuccess as a boolean and Message as text, and
 * only the message has a getter.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.email;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailResponse {

    /**
     * As a primitive, this can never be null; when the key is absent, the default false remains.
     */
    @SerializedName("IsSuccess")
    @Expose
    private boolean isSuccess;
    @SerializedName("Message")
    @Expose
    private String message;

    public EmailResponse(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
