/*
 * Checks sign-in input and shows a short Toast naming the first problem found. loginValidate tests
 * the username, then the password, then the URL, and returns false at the first failing check, so
 * at most one Toast appears per call. The Toasts are shown with the Context given to the
 * constructor.
 */
package au.com.elrania.rtomanager.activities.SignIn.Validation;

import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.URLUtil;
import android.widget.Toast;

import au.com.elrania.rtomanager.base.ValidationManager;

public class LoginValidator extends ContextWrapper {

    //Initializing the validation manager
    ValidationManager manager = new ValidationManager();

    public LoginValidator(Context base) {
        super(base);
    }

    public boolean loginValidate(LoginValidationData loginValidationData){
        if(!isValidUsername(loginValidationData.getUserName())){
            return false;
          }
        if(!isValidPassword(loginValidationData.getPassword())){
            return false;
           }
        if(!isValidUrl(loginValidationData.getUrl())){
            return false;
            }
        return true;
    }

    private boolean isValidUsername(String userName) {

        // Only an empty string fails: " " passes, and null throws NullPointerException.
        if (userName.length() == 0) {
           Toast.makeText(LoginValidator.this, "Username is missing.", Toast.LENGTH_SHORT).show();
           return false;
           }
        return true;
    }

    private boolean isValidPassword(String password) {


        if (password.length() == 0) {
            Toast.makeText(LoginValidator.this, "Password is missing.", Toast.LENGTH_SHORT).show();
            return false;
          }
        return true;
    }

    private boolean isValidUrl(String url) {


        // The URL must be non-empty, then pass URLUtil.isValidUrl, then pass manager.isUrl; each
        // failure has its own message.
        if (url.length() == 0) {
            Toast.makeText(LoginValidator.this, "URL is missing.", Toast.LENGTH_SHORT).show();
            return false;
          }

        if(!URLUtil.isValidUrl(url)) {
            Toast.makeText(LoginValidator.this, "Invalid URL specified.", Toast.LENGTH_SHORT).show();
            return false;
            }
        if(!manager.isUrl(url)) {
            Toast.makeText(LoginValidator.this, "Incomplete URL.", Toast.LENGTH_SHORT).show();
            return false;
           }
        return true;
    }
}
