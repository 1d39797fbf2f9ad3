package au.com.elrania.rtomanager;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;

/**
 * What Android does before the first screen and Robolectric doesn't: it creates no
 * ContentProvider, so the manifest's FirebaseInitProvider is created here.
 */
public final class Host {
    private Host() {
    }

    public static void start() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "au.com.elrania.rtomanager.firebaseinitprovider");
    }
}
