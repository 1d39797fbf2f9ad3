/*
 * Checks a registration request field by field before it is sent. validate runs the private checks
 * in a fixed order and stops at the first one that fails, so the user sees at most one Toast
 * message per call. The class wraps a Context so each check can pass itself to Toast. Email and
 * URL format are judged by ValidationManager.
 */
package au.com.elrania.rtomanager.activities.Register.Validation;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.Toast;

import au.com.elrania.rtomanager.activities.Register.Request.RegisterRequest;
import au.com.elrania.rtomanager.base.ValidationManager;

public class RegisterValidate extends ContextWrapper {

    /**
     * Used only for the email and URL format checks.
     */
    ValidationManager manager = new ValidationManager();

    public RegisterValidate(Context base) {

        super(base);
    }

    /**
     * Every field must be non-null, since each check calls length() or equals() on it. Example: an
     * empty username with all other fields filled passes the first check and fails the second with
     * "Please input your username."
     */
    public boolean validate(RegisterRequest request) {

        if (!isDataInputCorrect(request.getUserName(), request.getPassword(),

                         request.getConfirmPassword(), request.getEmail(), request.getUrl())) {

            return false;
        }

        if (!isValidUsername(request.getUserName())) {

            return false;
        }

        if (!isValidPassword(request.getPassword())) {

            return false;
        }

        if (!isValidConfirmPassword(request.getConfirmPassword())) {

            return false;
        }

        if (!hasSamePassword(request.getPassword(), request.getConfirmPassword())) {

            return false;
        }

        if (!isValidEmailAddress(request.getEmail())) {

            return false;
        }

        if (!isValidCollegeURL(request.getUrl())) {

            return false;
        }

        return true;
    }

    /**
     * Method for validating input data
     */
    private boolean isDataInputCorrect(String username, String password, String confirmPassword,

                                             String emailAddress, String collegeURL) {

        // Fails only when all five fields are empty, because the conditions are joined with &&. A
        // partly filled form passes here and is caught by the single-field checks that follow.
        if (username.length() == 0 && password.length() == 0 && confirmPassword.length() == 0
                                         && emailAddress.length() == 0 && collegeURL.length() == 0) {

            Toast.makeText(this, "Please input all details properly.", Toast.LENGTH_SHORT).show();

            return false;
        }

        return true;
    }

    private boolean isValidUsername(String username) {

        if (username.length() == 0) {

            Toast.makeText(this, "Please input your username.", Toast.LENGTH_SHORT).show();

            return false;
        }

        return true;
    }

    private boolean isValidPassword(String password) {

        // A length of exactly 6 passes; 1 to 5 characters get the minimum length message.
        if (password.length() == 0) {

            Toast.makeText(this, "Please input your password.", Toast.LENGTH_SHORT).show();

            return false;
        }
        else if (password.length() < 6) {

             Toast.makeText(this, "Password must be at least of 6 characters.", Toast.LENGTH_SHORT).show();

             return false;
        }

        return true;
    }

    /**
     * Runs before hasSamePassword, so password "abcdef" with confirm "abc" gets the length message
     * rather than the mismatch message.
     */
    private boolean isValidConfirmPassword(String confirmPassword) {

        if (confirmPassword.length() == 0) {

            Toast.makeText(this, "Please input correct password.", Toast.LENGTH_SHORT).show();

            return false;
        }
        else if (confirmPassword.length() < 6) {

             Toast.makeText(this, "Password must be at least of 6 characters.", Toast.LENGTH_SHORT).show();

             return false;
        }

        return true;
    }

    private boolean hasSamePassword(String password, String confirmPassword) {

        // The comparison is exact and case-sensitive, so "Secret1" and "secret1" do not match, and
        // leading or trailing spaces count.
        if (!password.equals(confirmPassword)) {

            Toast.makeText(this, "Password and confirm password don't match.", Toast.LENGTH_SHORT).show();

            return false;
        }

        return true;
    }

    private boolean isValidEmailAddress(String emailAddress) {

        if (emailAddress.length() == 0) {

            Toast.makeText(this, "Please input your email address.", Toast.LENGTH_SHORT).show();

            return false;
        }
        else if (!manager.isEmail(emailAddress)) {

            Toast.makeText(this, "Invalid email address.", Toast.LENGTH_SHORT).show();

            return false;
        }

        return true;
    }

    private boolean isValidCollegeURL(String collegeURL) {

        // An empty URL gets its own message; anything else must pass ValidationManager.isUrl.
        if (collegeURL.length() == 0) {

            Toast.makeText(this, "Please input your college URL.", Toast.LENGTH_SHORT).show();

            return false;
        }
        else if (!manager.isUrl(collegeURL)) {

            Toast.makeText(this, "Invalid URL.", Toast.LENGTH_SHORT).show();

            return false;
        }

        return true;
    }
}
