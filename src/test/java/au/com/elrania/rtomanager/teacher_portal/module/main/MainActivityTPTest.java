/*
 * Checks the teacher home activity under Robolectric: the drawer header and first screen after
 * sign-in, the screen and title each drawer item gives, logout, the two-press back exit, and how
 * the header and profile loads react to a refused token. home signs in as teacher1 and casts the
 * activity that opens, and shown idles the main looper so pending fragment transactions commit
 * before the container is read. Each test starts from TestApp.start() in setUp.
 */
package au.com.elrania.rtomanager.teacher_portal.module.main;

import static au.com.elrania.rtomanager.TestApp.until;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.teacher_portal.module.communication.CommunicationFragmentTP;
import au.com.elrania.rtomanager.teacher_portal.module.communication_log.CommunicationLogFragmentTP;
import au.com.elrania.rtomanager.teacher_portal.module.profile.ProfileFragmentTP;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTPTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    private static MainActivityTP home() {
        // The cast holds only while signing in as teacher1 opens MainActivityTP; any other
        // activity fails here with ClassCastException.
        return (MainActivityTP) TestApp.signIn("teacher1");
    }

    private static Fragment shown(MainActivityTP home) {
        // Fragment replacements are posted to the main looper, so without idling, the container
        // could still hold the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.activity_main_tp_frame_layout_container);
    }

    @Test
    public void theHeaderShowsTheTeacherAndTheProfileOpensFirst() {
        MainActivityTP home = home();
        NavigationView drawer = home.findViewById(R.id.nav_view_tp);
        TextView name = drawer.getHeaderView(0).findViewById(R.id.nav_tp_user_profile_name);
        TextView email = drawer.getHeaderView(0).findViewById(R.id.nav_tp_user_email);

        // The header name and email are filled in after sign-in, so the test waits for them before
        // reading either one.
        until(() -> name.getText().length() > 0);
        assertEquals("Mr. James Carter", name.getText().toString());
        assertEquals("james.carter@eastlakes.example", email.getText().toString());
        // The profile is the first screen and carries its title without any drawer choice.
        assertEquals("Profile", home.getSupportActionBar().getTitle().toString());
        assertTrue(shown(home) instanceof ProfileFragmentTP);
    }

    @Test
    public void drawerItemsOpenTheirScreensWithTheirTitles() {
        MainActivityTP home = home();

        TestApp.choose(home, R.id.nav_tp_communication);
        assertTrue(shown(home) instanceof CommunicationFragmentTP);
        assertEquals("Communication", home.getSupportActionBar().getTitle().toString());

        TestApp.choose(home, R.id.nav_tp_communication_log);
        assertTrue(shown(home) instanceof CommunicationLogFragmentTP);
        assertEquals("Communication Log", home.getSupportActionBar().getTitle().toString());

        TestApp.choose(home, R.id.nav_tp_profile);
        assertTrue(shown(home) instanceof ProfileFragmentTP);
        assertEquals("Profile", home.getSupportActionBar().getTitle().toString());

        // Terms show over the current screen and leave its title alone.
        TestApp.choose(home, R.id.nav_tp_terms_and_condition);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = dialog.findViewById(R.id.webView);
        // The dialog loads a page from the app's bundled assets into its WebView, checked through
        // the URL Robolectric records as loaded last.
        assertEquals("file:///android_asset/Privacy Policy and Terms of Use.htm", shadowOf(page).getLastLoadedUrl());
        assertTrue(shown(home) instanceof ProfileFragmentTP);
        assertEquals("Profile", home.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToSignIn() {
        MainActivityTP home = home();
        // A token is present after sign-in, so the null that follows shows that logout cleared it,
        // not that it was never set.
        assertTrue(GlobalState.singleton.getToken() != null);

        TestApp.choose(home, R.id.nav_tp_logout);

        assertNull(GlobalState.singleton.getToken());
        assertFalse(GlobalState.singleton.isLoggedIn());
        assertEquals(SignInActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        // The home finishes, so going back from sign-in cannot return into it.
        assertTrue(home.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenExitsOnlyOnASecondPressWithinTwoSeconds() {
        MainActivityTP home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout_tp);
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);

        // With the drawer open, this first back only closes it and shows no toast.
        home.onBackPressed();
        // The drawer slides shut as it is drawn, frame by frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Draws up to 60 frames of 16 ms, about one second, and stops as soon as the drawer
        // reports closed; the cap stops the loop if it never closes.
        for (int frame = 0; frame < 60 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, MILLISECONDS);
            home.getWindow().getDecorView().draw(canvas);
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getLatestToast());

        // With the drawer shut, the first press only warns.
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // After 2100 ms, past the two-second window, the next press counts as a first press again
        // and does not finish the activity.
        shadowOf(Looper.getMainLooper()).idleFor(2100, MILLISECONDS);
        home.onBackPressed();
        assertFalse(home.isFinishing());

        // This press comes straight after the previous one, inside the window, so the activity
        // finishes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void anExpiredTokenShowsTheTokenMessageAndOpensSignIn() throws Exception {
        MainActivityTP home = home();
        // The header lives in the activity's view tree, so the activity's findViewById reaches it.
        TextView name = home.findViewById(R.id.nav_tp_user_profile_name);
        TextView phone = shown(home).getView().findViewById(R.id.fragment_profile_tp_tv_phone);
        // Waits for the header name and the profile phone, so both loads of this first home have
        // finished before the restart.
        until(() -> name.getText().length() > 0 && phone.getText().length() > 0);
        // A restarted server no longer knows the token the app keeps.
        TestApp.start();

        // A new home built after the restart repeats both loads, now with a token the server
        // refuses.
        Robolectric.buildActivity(MainActivityTP.class).setup();

        // Both the drawer header and the profile screen learn of it and open sign-in.
        assertEquals(SignInActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        // Two sign-in starts are expected, one for each refused request, and the toast carries the
        // session message.
        assertEquals(SignInActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
    }
}
