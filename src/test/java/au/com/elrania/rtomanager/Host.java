package au.com.elrania.rtomanager;

import au.com.elrania.rtomanager.helper.GlobalState;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What Android does before the first screen and Robolectric doesn't: it creates no
 * ContentProvider, so the manifest's FirebaseInitProvider is created here; and it makes a new
 * Application for each test within one process, where GlobalState keeps the first one it saw, so
 * GlobalState.singleton is set to the current one, as in a new process.
 */
public final class Host {
    private Host() {
    }

    public static void start() {
        GlobalState.singleton = (GlobalState) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "au.com.elrania.rtomanager.firebaseinitprovider");
    }
}
