package au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Model.Venues;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * Shows one marker for a venue, found by geocoding the address passed in the "campusVenues" extra.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    GoogleMap mMap;
    private String venueAddress;
    private String venueName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;


        try {
            Venues venues = (Venues) getIntent().getSerializableExtra("campusVenues");

            if (venues != null) {
                // The address is built as street number (when there is one), street, suburb,
                // state, postcode, then a comma and the country, for example "1 Main St Parramatta
                // NSW 2150, Australia".
                venueAddress = (venues.getStreetNumber().length() == 0 ? "" : venues.getStreetNumber() + " ")
                        + venues.getStreetName() + " " + venues.getSuburb() + " " +
                        venues.getState() + " " + venues.getPostcode() + ", "
                        + venues.getCountry();
                venueName = venues.getVenueName();
                Log.e("address", venueAddress);
            }

            Geocoder geocoder = new Geocoder(MapsActivity.this);
            // The lookup can wait on the network, so it runs off the main thread, and the marker
            // is added back on the main thread.
            new Thread(() -> {
                try {
                    // Up to five matches are requested, but only the first is used. A missing extra
                    // or an empty result makes this block throw, and the map then shows no marker.
                    List<Address> addressList = geocoder.getFromLocationName(venueAddress, 5);
                    Address location = addressList.get(0);

                    LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
                    runOnUiThread(() -> {
                        mMap.addMarker(new MarkerOptions().position(loc).title(venueName));
                        // Zoom 17 places the camera at street level, centred on the venue.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, 17f));
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
