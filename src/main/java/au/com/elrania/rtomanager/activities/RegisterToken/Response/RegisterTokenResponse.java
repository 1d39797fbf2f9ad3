package au.com.elrania.rtomanager.activities.RegisterToken.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the device registration call, also used for its error bodies. Code "0" means the
 * device token was stored.
 */
public class RegisterTokenResponse {
    @SerializedName("Code")
    private String Code;

    @SerializedName("Message")
    private String Message;

    public RegisterTokenResponse(String code, String message) {
        Code = code;
        Message = message;
    }

    public String getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }
}
