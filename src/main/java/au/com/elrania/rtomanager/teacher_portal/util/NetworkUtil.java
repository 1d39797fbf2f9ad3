package au.com.elrania.rtomanager.teacher_portal.util;

import android.content.Context;

import au.com.elrania.rtomanager.Utils.NetworkUtility;

/**
 * Static form of NetworkUtility.hasNetwork for the teacher screens.
 */
public class NetworkUtil {

    public static boolean hasNetwork(Context context) {
        return new NetworkUtility().hasNetwork(context);
    }
}
