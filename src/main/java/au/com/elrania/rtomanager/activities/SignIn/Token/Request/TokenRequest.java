package au.com.elrania.rtomanager.activities.SignIn.Token.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the three form values for ApiService.token. The presenter passes them one by one, in the
 * order grant_type, username, password.
 */
public class TokenRequest {
    @SerializedName("grant_type")
    private String grantType;
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;

    public TokenRequest(String grantType, String username, String password) {
        this.grantType = grantType;
        this.username = username;
        this.password = password;
    }

    public String getGrant_type() {
        return grantType;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
