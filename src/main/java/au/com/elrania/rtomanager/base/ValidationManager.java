package au.com.elrania.rtomanager.base;

import android.util.Patterns;

/**
 * Format checks shared by the sign-in and register validators.
 */
public class ValidationManager {

    public boolean isUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    public boolean isEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
