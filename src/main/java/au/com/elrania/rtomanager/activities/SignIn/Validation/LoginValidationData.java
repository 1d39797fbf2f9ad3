/*
 * Holds the username, password and URL entered for sign-in, which LoginValidator checks in that
 * order.
 */
package au.com.elrania.rtomanager.activities.SignIn.Validation;

public class LoginValidationData {


    /**
     * LoginValidator calls length() on each value, so none may be null when validated.
     */
    private String UserName;
    private String Password;
    private String Url;

    public LoginValidationData(String userName, String password, String url) {
        UserName = userName;
        Password = password;
        Url = url;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

}
