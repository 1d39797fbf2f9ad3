package au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.CollegeDetails.Model.CollegeCampuses;
import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.MapsActivity;
import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Model.Venues;
import au.com.elrania.rtomanager.activities.PersonalDetails.Model.PersonalDetails;
import au.com.elrania.rtomanager.activities.SendMailByStudent.EmailDialog;
import au.com.elrania.rtomanager.helper.GlobalState;

import java.util.List;

/**
 * Shows each Venues item as one recyclerview_campuses row with name, three address lines and
 * email, map and call buttons.
 */
public class VenuesAdapter extends RecyclerView.Adapter<VenuesAdapter.ViewHolder> {

    /**
     * Kept as the list passed in; getItemCount and the click handlers read it directly.
     */
    private List<Venues> venuesList;
    private LayoutInflater layoutInflater;
    private Context context;
    NetworkUtility networkUtility;            //  Used to check is there any network is available or not.
    /**
     * Holds the row bound last, and the globe click reassigns it, so it need not match the row
     * that was clicked.
     */
    Venues venues;                            //  Venues class object.

    /**
     * Constructor to fill data in properties
     *
     * @param context Context of requesting activity
     * @param data    The data is required to show in recyclerview
     */
    public VenuesAdapter(Context context, List<Venues> data) {
        this.context = context;
        this.venuesList = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * It holds view for recyclerview row item
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, and attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.recyclerview_campuses, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Bind the data
     *
     * @param holder   Recyclerview row item
     * @param position is postion of row item
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        //  Change the populated data
        venues = venuesList.get(position);
        // A new NetworkUtility is made on every bind, and the click handlers read this shared
        // field.
        networkUtility = new NetworkUtility();

        holder.mTextViewVenueName.setText(venues.getVenueName());

        // getStreetNumber must not be null here. An empty value drops the "number, " prefix, e.g.
        // "12, Carlton" becomes "Carlton".
        if (venues.getStreetNumber().length() == 0) {
            holder.mTextViewVenueAddressFirst.setText(venues.getSuburb());
        } else {
            holder.mTextViewVenueAddressFirst.setText(venues.getStreetNumber() + ", " + venues.getSuburb());
        }

        // Joins state and postcode with a space, e.g. "VIC 3053".
        holder.mTextViewVenueAddressSecond.setText(venues.getState() + " " + venues.getPostcode());
        holder.mTextViewVenueAddressThird.setText(venues.getCountry());

    }

    /**
     * @return size of the list
     */
    @Override
    public int getItemCount() {
        return venuesList.size();
    }

    /**
     * Hold the view and assign the elements
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTextViewVenueName;
        private TextView mTextViewVenueAddressFirst;
        private TextView mTextViewVenueAddressSecond;
        private TextView mTextViewVenueAddressThird;
        View mView;

        ImageView mEmailButton;
        ImageView mGlobeButton;
        ImageView mCallButton;

        /**
         * Constructor to assign ids to all elements
         */
        public ViewHolder(View itemView) {
            super(itemView);

            //  Recyclerview items
            mTextViewVenueName = itemView.findViewById(R.id.recycler_view_campuses_venue_name);
            mTextViewVenueAddressFirst = itemView.findViewById(R.id.recycler_view_campuses_venue_address_first);
            mTextViewVenueAddressSecond = itemView.findViewById(R.id.recycler_view_campuses_venue_address_second);
            mTextViewVenueAddressThird = itemView.findViewById(R.id.recycler_view_campuses_venue_address_third);

            //  Action items
            mEmailButton = itemView.findViewById(R.id.recyclerview_course_intake_email_button);
            // All three buttons share this holder as listener, and onClick tells them apart by
            // view id.
            mEmailButton.setOnClickListener(this);
            mGlobeButton = itemView.findViewById(R.id.recyclerview_course_intake_globe_button);
            mGlobeButton.setOnClickListener(this);
            mCallButton = itemView.findViewById(R.id.recyclerview_course_intake_call_button);
            mCallButton.setOnClickListener(this);

            mView = itemView;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Runs only with a network, and once GlobalState holds the college and the
                // student's personal details. It sends from the student's email to the college
                // contact email in GlobalState, not to anything from this venue.
                case R.id.recyclerview_course_intake_email_button:
                    if (networkUtility.hasNetwork(context) && GlobalState.singleton.getCollegeDetails() != null
                            && GlobalState.singleton.getPersonalDetails() != null) {
                        GlobalState globalState = GlobalState.singleton;
                        CollegeCampuses collegeDetails = globalState.getCollegeDetails();
                        PersonalDetails personalDetails = globalState.getPersonalDetails();
                        EmailDialog emailDialog = new EmailDialog(context);
                        emailDialog.buildEmailDialog(personalDetails.getEmail(), collegeDetails.getContactEmail());
                    }
                    break;
                case R.id.recyclerview_course_intake_call_button:
                    //  Dial the venue of the clicked row
                    int position = getAdapterPosition();
                    // The position is NO_POSITION while the row is being removed or the data is
                    // changing, and then the last bound venue is dialled.
                    Venues callVenue = position != RecyclerView.NO_POSITION ? venuesList.get(position) : venues;
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // ContactNo is appended to "tel:" unchanged.
                    callIntent.setData(Uri.parse("tel:" + callVenue.getContactNo()));
                    // ACTION_CALL needs CALL_PHONE at runtime. Without it the click does nothing,
                    // and no permission is asked for here.
                    int permissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    context.startActivity(callIntent);
                    break;
                case R.id.recyclerview_course_intake_globe_button:
                    // Does nothing while the position is NO_POSITION, as the row is being removed
                    // or the data is changing.
                    if (networkUtility.hasNetwork(context) && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The venue goes to MapsActivity as a Serializable extra under
                        // "campusVenues", and that key must match the one MapsActivity reads.
                        venues = venuesList.get(getAdapterPosition());
                        Intent intent = new Intent(context, MapsActivity.class);
                        intent.putExtra("campusVenues", venues);
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    }
}
