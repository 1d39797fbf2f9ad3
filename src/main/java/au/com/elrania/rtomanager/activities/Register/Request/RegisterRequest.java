/*
 * Holds six strings, each stored by the constructor as given and returned unchanged by its getter.
 * Nothing here checks that Password and ConfirmPassword match, that the email is well formed, or
 * that any value is non-null.
 */
package au.com.elrania.rtomanager.activities.Register.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the values for ApiService.register. The presenter passes them one by one as the form
 * fields named here.
 */
public class RegisterRequest {
    /**
     * The capitalised keys take effect only when Gson reads or writes this object; values passed
     * one by one through the getters are not renamed by them.
     */
    @SerializedName("Username")
    private String userName;
    @SerializedName("ProviderURL")
    private String url;
    @SerializedName("AppAccessToken")
    private String appAccessToken;
    @SerializedName("Email")
    private String email;
    @SerializedName("Password")
    private String password;
    @SerializedName("ConfirmPassword")
    private String confirmPassword;

    /**
     * The order is userName, url, appAccessToken, email, password, then confirmPassword; all are
     * Strings, so a swapped pair still compiles.
     */
    public RegisterRequest(String userName, String url, String appAccessToken, String email, String password, String confirmPassword) {
        this.userName = userName;
        this.url = url;
        this.appAccessToken = appAccessToken;
        this.email = email;
        this.password = password;
        this.confirmPassword = confirmPassword;
    }

    public String getUserName() {
        return userName;
    }

    public String getUrl() {
        return url;
    }

    public String getAppAccessToken() {
        return appAccessToken;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }
}
