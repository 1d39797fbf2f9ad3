package au.com.elrania.rtomanager;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's geocoder, in place of a device's: it finds the addresses a test has told it the
 * position of, and nothing else. Robolectric's own ShadowGeocoder answers only the listener form
 * of getFromLocationName, and only per Geocoder instance, while the app makes its own Geocoder and
 * calls the synchronous form. Use with {@code @Config(shadows = HostGeocoder.class)}.
 */
@Implements(Geocoder.class)
public class HostGeocoder {
    private static final Map<String, double[]> KNOWN = new HashMap<>();

    /**
     * Tells the geocoder where an address is, as a device's geocoder would find it. Places stay
     * known for the rest of the run, as real ones would.
     */
    public static void knows(String address, double latitude, double longitude) {
        KNOWN.put(address, new double[]{latitude, longitude});
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        double[] position = KNOWN.get(locationName);
        if (position != null && maxResults > 0) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, locationName);
            address.setLatitude(position[0]);
            address.setLongitude(position[1]);
            found.add(address);
        }
        return found;
    }
}
