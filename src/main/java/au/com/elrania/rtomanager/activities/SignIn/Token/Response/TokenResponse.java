package au.com.elrania.rtomanager.activities.SignIn.Token.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the /token call. GlobalState stores the whole object as Gson JSON, so it stays a plain
 * POJO. Only a role of exactly "Teacher" opens the teacher portal.
 */
public class TokenResponse {
    @SerializedName("access_token")
    private String access_token;
    @SerializedName("token_type")
    private String token_type;
    @SerializedName("role")
    private String role;

    public TokenResponse(String access_token, String token_type, String role) {
        this.access_token = access_token;
        this.token_type = token_type;
        this.role = role;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getRole() {
        return role;
    }
}
