/*
 * Robolectric tests for the profile screen opened from the drawer. They cover personal details
 * filling their fields, the no-network and server-issue retries, leaving mid-load, and picking a
 * profile photo from the camera or gallery. Photo tests tap the image, pick an AddPhotoDialog
 * option, and expect a permission request before any camera or gallery intent. After granting the
 * permission they hand a result back with receiveResult. Gallery results are resolved through
 * MediaStandIn, registered under the media store authority, whose static fields answerWithAPicture
 * sets first. A freshly built MainActivity then reads back the saved, scaled photo.
 */
package au.com.elrania.rtomanager.activities.PersonalDetails;

import static au.com.elrania.rtomanager.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.TestApp;
import au.com.elrania.rtomanager.activities.MainActivity;
import au.com.elrania.rtomanager.helper.GlobalState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;
import standin.Faults;

/**
 * Native graphics mode decodes bitmaps with real pixels, which the size and colour checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileFragmentTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    /**
     * The device's media store, as far as the gallery's answer needs it: the file behind a picked
     * image, with its path or, as on newer Android, without one.
     */
    public static class MediaStandIn extends ContentProvider {
        /**
         * These fields are static because Robolectric constructs the provider itself, so
         * answerWithAPicture sets them before registering the class.
         */
        static File picture;
        /**
         * When false, the query's single column is null, and the picked image can only be read
         * through openFile.
         */
        static boolean withPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers every query with one row of one value, taking the column names from the
            // caller's projection. MatrixCursor.addRow throws if the projection has any other
            // length than one.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{withPath ? picture.getAbsolutePath() : null});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the same file read-only whatever Uri or mode is asked for.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * The tests make no writes: inserts return no Uri, and deletes and updates report zero
         * rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static View openProfile(Activity home) {
        TestApp.choose(home, R.id.nav_profile);
        // Returns the root view so that lookups also reach the loading, no-network and issue
        // layouts, which tests check while the linear layout is hidden.
        return home.findViewById(R.id.fragment_profile_linear_layout).getRootView();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The image must hold a BitmapDrawable; the unchecked cast fails otherwise.
     */
    private static Bitmap photo(View screen) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.fragment_profile_image)).getDrawable()).getBitmap();
    }

    /** Taps the photo, picks an option of AddPhotoDialog and returns what it started for a result. */
    private static ShadowActivity.IntentForResult pick(Activity home, View screen, int option) {
        screen.findViewById(R.id.fragment_profile_image).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(option);
        // Option 0 is Camera and option 1 is Gallery, as the camera test asserts.
        // getNextStartedActivityForResult takes the intent from the queue, so each call sees the
        // next one.
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /** The gallery answers with a 600x400 picture of the colour in the device's media store. */
    private static void answerWithAPicture(Activity home, ShadowActivity.IntentForResult gallery, int color,
                                           boolean withPath) throws Exception {
        // The PNG is written to the cache directory. PNG is lossless, so the quality of 100 does
        // not change the pixels.
        File picture = new File(home.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStandIn.picture = picture;
        MediaStandIn.withPath = withPath;
        // Registered under MediaStore.AUTHORITY so the app's resolver calls on the picked Uri
        // reach MediaStandIn.
        Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        // Returns RESULT_OK to the activity, with the picked Uri as the result's data.
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** The last thing started for a result is the system's permission request, not the camera or gallery. */
    private static void assertAskedForPermissionOnly(Activity home) {
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void thePersonalDetailsFillTheirFields() {
        View screen = openProfile(TestApp.signIn("student1"));
        // The details arrive asynchronously, so the test waits for the top name before checking
        // the other fields.
        until(() -> text(screen, R.id.fragment_profile_full_name_top).equals("Olivia Nguyen"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_profile_linear_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fragment_profile_loading_layout).getVisibility());
        assertEquals("ID : ELR1001", text(screen, R.id.fragment_profile_student_id));
        assertEquals("(02) 5550 1234", text(screen, R.id.fragment_profile_phone_number));
        assertEquals("0491 570 156", text(screen, R.id.fragment_profile_mobile_number));
        assertEquals(View.GONE, screen.findViewById(R.id.fragment_profile_work_number).getVisibility());
        assertEquals("ELR1001@students.eastlakes.example", text(screen, R.id.fragment_profile_college_email));
        assertEquals("olivia.nguyen@mail.example", text(screen, R.id.fragment_profile_student_email));
        // Address parts are compared joined together, so the spacing and separators each view's
        // text carries are checked as well.
        assertEquals("Unit 4, ", text(screen, R.id.fragment_profile_flat_unit_details));
        assertEquals(View.GONE, screen.findViewById(R.id.fragment_profile_building_property_name).getVisibility());
        assertEquals("27 Bridge Road", text(screen, R.id.fragment_profile_street_number)
                + text(screen, R.id.fragment_profile_street_name));
        assertEquals("Glebe NSW 2037", text(screen, R.id.fragment_profile_suburb) + text(screen, R.id.fragment_profile_state)
                + text(screen, R.id.fragment_profile_post_code));
        assertEquals("Australia", text(screen, R.id.fragment_profile_country));
    }

    @Test
    public void withoutANetworkTheRetryLoadsTheDetailsOnceThereIsOne() {
        Activity home = TestApp.signIn("student1");
        // The network goes off after sign-in but before the profile opens, so only the profile
        // load sees no network.
        TestApp.network(false);
        View screen = openProfile(home);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_profile_no_network_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fragment_profile_linear_layout).getVisibility());

        screen.findViewById(R.id.common_no_network_layout_retry_button).performClick();
        assertEquals("No active network connection. Please check your connection and try again.",
                ShadowToast.getTextOfLatestToast());

        TestApp.network(true);
        screen.findViewById(R.id.common_no_network_layout_retry_button).performClick();
        until(() -> text(screen, R.id.fragment_profile_full_name_top).equals("Olivia Nguyen"));
        assertEquals(View.GONE, screen.findViewById(R.id.fragment_profile_no_network_layout).getVisibility());
    }

    @Test
    public void aServerFailureShowsTheNetworkIssueLayoutAndItsRetryLoadsTheDetails() throws Exception {
        Activity home = TestApp.signIn("student1");
        // The server stops after sign-in, so the profile request fails and the network issue
        // layout appears.
        server.stop();
        View screen = openProfile(home);
        until(() -> screen.findViewById(R.id.fragment_profile_network_issue_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.fragment_profile_linear_layout).getVisibility());

        // The server is back; its new session needs a new sign-in, and then the retry loads.
        TestApp.start();
        TestApp.signIn("student1");
        screen.findViewById(R.id.common_network_issue_retry_button).performClick();
        until(() -> text(screen, R.id.fragment_profile_full_name_top).equals("Olivia Nguyen"));
        assertEquals(View.GONE, screen.findViewById(R.id.fragment_profile_network_issue_layout).getVisibility());
    }

    @Test
    public void leavingTheProfileWhileItLoadsShowsNoNetworkIssue() {
        Activity home = TestApp.signIn("student1");
        // The details are fetched once first. The next profile request is then held, so it stays
        // pending while timetable replaces the profile.
        until(() -> GlobalState.singleton.getPersonalDetails() != null);
        CountDownLatch release = Faults.hold(server, "GET", "api/Student/PersonalDetails");
        View issue = openProfile(home).findViewById(R.id.fragment_profile_network_issue_layout);
        TestApp.choose(home, R.id.nav_timetable);

        // The held answer is released after the profile has been left, and a second is allowed for
        // it to arrive. The issue layout must still be hidden.
        release.countDown();
        long end = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > end);
        assertEquals(View.GONE, issue.getVisibility());
    }

    @Test
    public void theCameraIsOfferedAfterItsPermissionAndItsPhotoIsKept() {
        Activity home = TestApp.signIn("student1");
        View screen = openProfile(home);
        screen.findViewById(R.id.fragment_profile_image).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Camera", dialog.getListView().getAdapter().getItem(0));
        assertEquals("Gallery", dialog.getListView().getAdapter().getItem(1));

        // Without the permission it is asked for, and the camera is not started.
        shadowOf(dialog).clickOnItem(0);
        // Without the permission, the first Camera choice requests CAMERA.
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertAskedForPermissionOnly(home);

        // The permission is granted to the application, and the camera is chosen again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult camera = pick(home, screen, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        Bitmap taken = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        taken.eraseColor(Color.RED);
        // The camera's bitmap in the "data" extra is shown at its own 40 px width and saved as
        // profile.jpg in imageDir.
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        assertEquals(40, photo(screen).getWidth());
        assertTrue(new File(home.getDir("imageDir", Context.MODE_PRIVATE), "profile.jpg").length() > 0);

        // Opened again, the profile shows the kept photo, scaled to 300 px on its longer side.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bitmap kept = photo(openProfile(again));
        // A 40x30 photo scaled to 300 px wide grows by 7.5, giving 30 x 7.5 = 225 px high.
        assertEquals(300, kept.getWidth());
        assertEquals(225, kept.getHeight());
        // The red channel is checked against a threshold, not for exact equality, because the JPEG
        // it was read from may shift pixel values.
        assertTrue(Color.red(kept.getPixel(150, 110)) > 200);
    }

    @Test
    public void theGalleryIsOfferedAfterItsPermissionAndItsImageIsKeptScaled() throws Exception {
        Activity home = TestApp.signIn("student1");
        View screen = openProfile(home);
        screen.findViewById(R.id.fragment_profile_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertAskedForPermissionOnly(home);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult gallery = pick(home, screen, 1);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());

        answerWithAPicture(home, gallery, Color.BLUE, true);
        // A 600x400 picture is halved to 300 px wide, which gives 400 / 2 = 200 px high.
        assertEquals(300, photo(screen).getWidth());
        assertEquals(200, photo(screen).getHeight());

        Bitmap kept = photo(openProfile(Robolectric.buildActivity(MainActivity.class).setup().get()));
        assertEquals(300, kept.getWidth());
        // The kept copy shown by a new activity keeps the 300 px width and the blue colour.
        assertTrue(Color.blue(kept.getPixel(150, 100)) > 200);
    }

    @Test
    public void aCancelledOrPathlessSecondPickLeavesAUsablePhoto() throws Exception {
        Activity home = TestApp.signIn("student1");
        View screen = openProfile(home);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        answerWithAPicture(home, pick(home, screen, 1), Color.BLUE, true);

        // A cancelled pick with null data must leave the current photo shown and not recycled.
        shadowOf(home).receiveResult(pick(home, screen, 1).intent, Activity.RESULT_CANCELED, null);
        assertEquals(300, photo(screen).getWidth());
        assertFalse(photo(screen).isRecycled());

        // A newer Android's media store gives no path; the picture is read through its Uri.
        answerWithAPicture(home, pick(home, screen, 1), Color.GREEN, false);
        // With no path in the media store row, the green picture must still be read and shown, and
        // the bitmap must not be recycled.
        assertFalse(photo(screen).isRecycled());
        assertTrue(Color.green(photo(screen).getPixel(150, 100)) > 200);
    }
}
