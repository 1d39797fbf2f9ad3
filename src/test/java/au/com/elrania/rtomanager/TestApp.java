package au.com.elrania.rtomanager;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import standin.ApiServer;

/**
 * The app as the tests run it: its host set up and the stand-in server answering on 127.0.0.1.
 * The server keeps one port for the whole run, because the app reads its base URL once, and is
 * started again on it with a fresh copy of its data for every test.
 */
public final class TestApp {
    private static ApiServer server;
    private static Path data;
    private static NetworkInfo connected;

    private TestApp() {
    }

    public static ApiServer start() throws Exception {
        int port = server == null ? 0 : server.port();
        if (server != null) {
            server.stop();
        }
        data = Files.createTempFile("standin", ".json");
        Files.copy(Paths.get("stubs/server/data.json"), data, StandardCopyOption.REPLACE_EXISTING);
        server = ApiServer.start(port, data);
        System.setProperty("rtomanager.baseUrl", server.baseUrl());
        Host.start();
        return server;
    }

    /** Takes the device off its network, or puts it back on the network it had. */
    public static void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on) {
            connected = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(on ? connected : null);
    }

    /** The college URL that users type: the stand-in's own address. */
    public static String collegeUrl() {
        return server.baseUrl().substring(0, server.baseUrl().length() - 1);
    }

    /** The stand-in's data as it has written it back to its file, to see what a job changed there. */
    public static JsonObject serverData() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(data), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Runs the main looper, where Retrofit delivers its answers, until the condition holds. */
    public static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(10, MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Measures and lays the view out 1080 pixels wide and the given height tall, as a phone screen
     * would, so that a RecyclerView binds the rows that fit. It does not run the main looper: callers
     * that need pending work done first idle it themselves.
     */
    public static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** Waits for the list's adapter, lays the list out and returns its rows. */
    public static View[] rows(RecyclerView list) {
        until(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        layOut(list, 1920);
        View[] rows = new View[list.getAdapter().getItemCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.findViewHolderForAdapterPosition(i).itemView;
        }
        return rows;
    }

    /** Chooses the item in the home screen's drawer, the student's or the teacher's, and runs the main looper. */
    public static void choose(Activity home, int item) {
        NavigationView drawer = home.findViewById(R.id.activity_main_navigation_view);
        (drawer != null ? drawer : home.<NavigationView>findViewById(R.id.nav_view_tp))
                .getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the sign-in screen and presses login; returns the screen. */
    public static SignInActivity typeSignIn(String user, String password, String url) {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.activity_sign_in_username_edittext)).setText(user);
        ((EditText) signIn.findViewById(R.id.activity_sign_in_password_edittext)).setText(password);
        ((EditText) signIn.findViewById(R.id.activity_sign_in_url_edittext)).setText(url);
        signIn.findViewById(R.id.activity_sign_in_login_button).performClick();
        return signIn;
    }

    /** Signs in from the start and opens the home screen that sign-in starts. */
    public static Activity signIn(String user) {
        typeSignIn(user, "pass123", collegeUrl());
        return openNext();
    }

    /** The intent of the next activity started since the last call, waiting for it to come. */
    public static Intent nextStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] next = new Intent[1];
        until(() -> (next[0] = app.getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the next activity started, as Android would. */
    public static Activity openNext() {
        Intent intent = nextStarted();
        assertNotNull(intent.getComponent());
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
