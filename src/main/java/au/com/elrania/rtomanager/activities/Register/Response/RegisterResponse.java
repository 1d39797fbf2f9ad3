package au.com.elrania.rtomanager.activities.Register.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Success body of the account creation call. Error bodies are read as ErrorMessage instead.
 */
public class RegisterResponse {
    @SerializedName("IsSuccess")
    private String IsSuccess;

    @SerializedName("Message")
    private String Message;

    public RegisterResponse(String isSuccess, String message) {
        IsSuccess = isSuccess;
        Message = message;
    }
}
