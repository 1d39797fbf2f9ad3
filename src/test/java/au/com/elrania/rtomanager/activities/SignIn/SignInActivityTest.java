package au.com.elrania.rtomanager.activities.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;
import android.widget.EditText;

import au.com.elrania.rtomanager.Host;
import au.com.elrania.rtomanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void opensWithItsFieldsAndRefusesAnEmptyUsername() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.activity_sign_in_password_edittext));
        assertNotNull((EditText) activity.findViewById(R.id.activity_sign_in_url_edittext));
        assertEquals("", ((EditText) activity.findViewById(R.id.activity_sign_in_username_edittext)).getText().toString());

        ((Button) activity.findViewById(R.id.activity_sign_in_login_button)).performClick();

        assertEquals("Username is missing.", ShadowToast.getTextOfLatestToast());
    }
}
