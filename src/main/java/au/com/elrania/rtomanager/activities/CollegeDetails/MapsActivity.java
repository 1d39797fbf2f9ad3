package au.com.elrania.rtomanager.activities.CollegeDetails;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.activities.CollegeDetails.Model.CollegeCampuses;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * Shows the campus passed by CollegeDetailsFragment as a single marker on the map.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    GoogleMap mMap;
    private String collegeAddress,collegeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later, once the map has loaded.
        mapFragment.getMapAsync(this);

    }

    /**
     * Manipulates the map once available.
     * Geocodes the college address passed in the intent, adds a marker there
     * and moves the camera to it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        try{

            CollegeCampuses collegeCampus=(CollegeCampuses)getIntent().getSerializableExtra("collegeCampuses");

            if (collegeCampus != null) {
                // For example, "1 Main St", "Parramatta", "NSW", "2150" and "Australia" give "1
                // Main St Parramatta NSW 2150, Australia".
                collegeAddress=
                        collegeCampus.getAddress() + " "
                        + collegeCampus.getSuburb() + " "
                        + collegeCampus.getState() + " "
                        + collegeCampus.getPostcode() + ", "
                        + collegeCampus.getCountry();

                collegeName = collegeCampus.getCampusName();

                Log.e("address", collegeAddress);
            }

            Geocoder geo = new Geocoder(MapsActivity.this);
            // The lookup can wait on the network, so it runs off the main thread, and the marker
            // is added back on the main thread.
            new Thread(() -> {
                try {
                    // Asks for up to 5 matches but uses only the first. No match, or a null address
                    // when the extra was missing, throws. The catch below then leaves the map
                    // without a marker.
                    List<Address> addresses = geo.getFromLocationName(collegeAddress, 5);
                    Address location = addresses.get(0);
                    double latitude =  location.getLatitude();
                    double longitude = location.getLongitude();

                    LatLng campusLocation = new LatLng(latitude, longitude);
                    runOnUiThread(() -> {
                        mMap.addMarker(new MarkerOptions().position(campusLocation).title(collegeName));
                        // Zoom 17 is close enough to show individual streets.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(campusLocation, 17));
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();

        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
