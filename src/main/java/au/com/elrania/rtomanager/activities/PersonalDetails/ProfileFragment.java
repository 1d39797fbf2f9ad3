/*
 * Shows a user's profile: name, ID, phone numbers, emails and postal address fetched through a
 * presenter, plus a circular profile photo kept as profile.jpg in the app's private imageDir
 * folder. onCreateView binds the views, shows the saved photo, and then either starts the details
 * request or, with no network, shows the no-network layout. Once a request runs, the presenter
 * drives the progress, error and success callbacks. The retry buttons repeat the same request.
 * Tapping the photo opens a dialog, and onActivityResult takes the camera or gallery result, saves
 * the image over profile.jpg and displays it. The bitmap fields are shared between loading and
 * replacing the photo, and onDetach stops any request still held.
 */
package au.com.elrania.rtomanager.activities.PersonalDetails;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.ChangePassword.ChangePasswordActivity;
import au.com.elrania.rtomanager.activities.PersonalDetails.Model.PersonalDetails;
import au.com.elrania.rtomanager.activities.PersonalDetails.Presenter.PersonalDetailsPresenter;
import au.com.elrania.rtomanager.activities.PersonalDetails.Presenter.PersonalDetailsPresenterImpl;
import au.com.elrania.rtomanager.activities.PersonalDetails.Request.PersonalDetailsRequest;
import au.com.elrania.rtomanager.activities.PersonalDetails.View.PersonalDetailsView;
import au.com.elrania.rtomanager.activities.PersonalDetails.dialog.AddPhotoDialog;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.helper.MarshMallowPermission;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Acts as the presenter's view, receiving progress, error and result callbacks, and as the one
 * click listener for the retry buttons, the change-password link and the profile photo.
 */
public class ProfileFragment extends Fragment implements PersonalDetailsView, View.OnClickListener {

    /*Instance of Presenter*/
    PersonalDetailsPresenter personalDetailsPresenter;

    /*Views*/
    public CircleImageView mProfileImage;
    /**
     * Holds the profile content; it is hidden while loading or on a server or network error, and
     * only onPersonalDetailsSuccess shows it again.
     */
    private LinearLayout mParentView;
    /**
     * mPhoneText stays visible in every branch of onPersonalDetailsSuccess, while mPhone,
     * mMobilePhone and mWorkPhone are each hidden when their value is empty.
     */
    private TextView mFullNameTop, mStudentId, mPhone, mPhoneText, mMobilePhone, mWorkPhone, mStudentEmail, mCollegeEmail, mFlatUnitDetails, mBuildingPropertyName;
    private TextView mStreetNumber, mStreetName, mSuburb, mPostCode, mState, mCountry;
    /**
     * Shown whenever at least one of the two email values is non-empty, and hidden only when both
     * are.
     */
    private TextView mCollegeEmailLabel;
    /*Error Layouts*/
    private LinearLayout mServerNetworkIssueLayout, mNoNetworkLayout, mProgressLayout;

    /*Members*/
    NetworkUtility networkUtility;
    MarshMallowPermission marshMallowPermission;
    /**
     * bitmap holds the decoded saved or picked photo, and resized holds the 300-pixel copy made
     * from a gallery pick; both are recycled at the start of the next successful photo result.
     */
    private Bitmap bitmap, resized;

    /*Instance Function*/
    public static ProfileFragment newInstance() {
        // The arguments are an empty bundle, so the fragment reads nothing from them.
        ProfileFragment profileFragment = new ProfileFragment();
        Bundle args = new Bundle();
        profileFragment.setArguments(args);
        return profileFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through a copy of the inflater themed with AppTheme, so the layout takes that
        // theme whatever the hosting activity uses.
        LayoutInflater themedInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        View rootView = themedInflater.inflate(R.layout.fragment_profile, container, false);

        /*TextViews*/
        mParentView = rootView.findViewById(R.id.fragment_profile_linear_layout);
        mFullNameTop = rootView.findViewById(R.id.fragment_profile_full_name_top);
        mStudentId = rootView.findViewById(R.id.fragment_profile_student_id);
        mPhone = rootView.findViewById(R.id.fragment_profile_phone_number);
        mPhoneText = rootView.findViewById(R.id.fragment_profile_phone_number_text);
        mMobilePhone = rootView.findViewById(R.id.fragment_profile_mobile_number);
        mWorkPhone = rootView.findViewById(R.id.fragment_profile_work_number);
        mFlatUnitDetails = rootView.findViewById(R.id.fragment_profile_flat_unit_details);
        mBuildingPropertyName = rootView.findViewById(R.id.fragment_profile_building_property_name);
        mCollegeEmail = rootView.findViewById(R.id.fragment_profile_college_email);
        mStudentEmail = rootView.findViewById(R.id.fragment_profile_student_email);
        mCollegeEmailLabel = rootView.findViewById(R.id.college_email_label);
        mStreetNumber = rootView.findViewById(R.id.fragment_profile_street_number);
        mStreetName = rootView.findViewById(R.id.fragment_profile_street_name);
        mSuburb = rootView.findViewById(R.id.fragment_profile_suburb);
        mPostCode = rootView.findViewById(R.id.fragment_profile_post_code);
        mCountry = rootView.findViewById(R.id.fragment_profile_country);
        mState = rootView.findViewById(R.id.fragment_profile_state);

        // Reads the last saved photo from the private imageDir folder. decodeFile returns null
        // when no photo has been saved yet, and the layout's own image then stays.
        ContextWrapper cw = new ContextWrapper(getContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File imageFile = new File(directory, "profile.jpg");
        BitmapFactory.Options options = new BitmapFactory.Options();
        bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

        /*ScrollView*/
        ScrollView mParentScrollView = rootView.findViewById(R.id.fragment_profile_scrollview);
        mParentScrollView.setVerticalScrollBarEnabled(false);

        /*TextView*/
        TextView mChangePassword = rootView.findViewById(R.id.fragment_profile_change_password);
        mChangePassword.setOnClickListener(this);

        /*LinearLayout*/
        mServerNetworkIssueLayout = rootView.findViewById(R.id.fragment_profile_network_issue_layout);
        Button mNetworkIssueButton = rootView.findViewById(R.id.common_network_issue_retry_button);
        mNetworkIssueButton.setOnClickListener(this);
        mNoNetworkLayout = rootView.findViewById(R.id.fragment_profile_no_network_layout);
        Button mNoNetworkRetryButton = rootView.findViewById(R.id.common_no_network_layout_retry_button);
        mNoNetworkRetryButton.setOnClickListener(this);
        mProgressLayout = rootView.findViewById(R.id.fragment_profile_loading_layout);

        mProfileImage = rootView.findViewById(R.id.fragment_profile_image);
        mProfileImage.setOnClickListener(this);

        /*Services*/
        marshMallowPermission = new MarshMallowPermission(getActivity());
        networkUtility = new NetworkUtility();

        /*Internet Check*/
        if (networkUtility.hasNetwork(getActivity())) {
            /*Rest Services*/
            personalDetailsPresenter = new PersonalDetailsPresenterImpl(this);
            // The request carries an authorization value built as token type, a space, then access
            // token; for example, a type of Bearer and a token of abc give "Bearer abc".
            personalDetailsPresenter.request(new PersonalDetailsRequest(GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));
        } else {
            // When offline at creation no presenter is made, so personalDetailsPresenter stays
            // null until a retry finds a network.
            mNoNetworkLayout.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
            mParentView.setVisibility(View.GONE);
        }

        // The saved photo is shown whether or not the details request runs. Its EXIF orientation
        // rotates the view itself, not the pixels, and the bitmap is scaled so its longer side is
        // 300 pixels.
        if (bitmap != null) {
            int orientation = getCameraPhotoOrientation(getContext(), imageFile);
            mProfileImage.setRotation(orientation);
            Bitmap resizedBitmap = getResizedBitmap(bitmap, 300);
            mProfileImage.setImageBitmap(resizedBitmap);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled camera or picker, change nothing here.
        if (resultCode == Activity.RESULT_OK) {
            // The previous photo is freed only when a new result replaces it; a cancelled camera
            // or gallery leaves it showing.
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (resized != null) {
                resized.recycle();
            }

            if (requestCode == AddPhotoDialog.REQUEST_CAMERA) {

                // The camera result's bitmap is read from the "data" extra, then saved and shown
                // at the size received, with no resizing or rotation.
                Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");

                ContextWrapper cw = new ContextWrapper(getContext());
                File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                File imageFile = new File(directory, "profile.jpg");

                FileOutputStream fileOutputStream;
                try {
                    // Opening the stream overwrites profile.jpg, and the image is written at full
                    // JPEG quality, so the next onCreateView loads this photo. A write failure is
                    // only printed, and the photo is still displayed.
                    fileOutputStream = new FileOutputStream(imageFile);
                    // Compress method used on the Bitmap object to write image to the OutputStream
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mProfileImage.setImageBitmap(imageBitmap);

            } else if (requestCode == AddPhotoDialog.REQUEST_GALLERY) {
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                // Looks up the picked item's file path through the MediaStore DATA column and
                // reads only the first row of the result.
                Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                c.close();

                /*Save the stored the photo / image*/
                bitmap = BitmapFactory.decodeFile(picturePath);
                // Newer Android, or a picture kept in the cloud, gives no path or one the app cannot
                // read; the picture is then read through the picked Uri.
                if (bitmap == null) {
                    try (InputStream inputStream = getActivity().getContentResolver().openInputStream(selectedImage)) {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Only the 300-pixel copy is saved and displayed, so a picked photo is stored at
                // that reduced size; for example, a 4000 by 2000 picture becomes 300 by 150.
                resized = getResizedBitmap(bitmap, 300);

                ContextWrapper cw = new ContextWrapper(getContext());
                File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                File imageFile = new File(directory, "profile.jpg");

                FileOutputStream fileOutputStream;
                try {
                    fileOutputStream = new FileOutputStream(imageFile);
                    // Compress method used on the Bitmap object to write image to the OutputStream
                    resized.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mProfileImage.setImageBitmap(resized);
            } else {
                // Reached for a successful result whose request code is neither the camera code
                // nor the gallery code.
                Log.e("Camera Error", "camera cancelled");
            }
        }
    }

    /**
     * Scales the image so its longer side equals maxSize, keeps the aspect ratio and truncates the
     * other side. For example, 600x200 has a ratio of 3 and becomes 300x100, while 200x800 has a
     * ratio of 0.25 and becomes 75x300. A square image takes the else branch and becomes maxSize
     * by maxSize, and smaller images are scaled up, so 100x50 becomes 300x150.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }


    /**
     * Turns the file's EXIF orientation tag into degrees for rotating the view: 90, 180 or 270 for
     * the matching rotate tags, and 0 for normal, missing, mirrored or any other value. Any
     * exception while reading the file is printed and also yields 0.
     */
    public int getCameraPhotoOrientation(Context context, File imageFile) {

        int rotate = 0;
        try {

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

            Log.i("RotateImage", "Exif orientation: " + orientation);
            Log.i("RotateImage", "Rotate value: " + rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }


    /**
     * Hides the content while loading. dismissProgress only hides the progress layout; the content
     * comes back through onPersonalDetailsSuccess, and the error layout through
     * serverNetworkIssues.
     */
    @Override
    public void showProgress(GlobalServiceCase gsc) {
        mProgressLayout.setVisibility(View.VISIBLE);
        mParentView.setVisibility(View.GONE);
    }

    @Override
    public void dismissProgress(GlobalServiceCase gsc) {
        mProgressLayout.setVisibility(View.GONE);
    }

    /**
     * Leaves the progress layout to dismissProgress; the retry button inside the error layout
     * hides it again.
     */
    @Override
    public void serverNetworkIssues(GlobalServiceCase gsc, MessageAndStatus messageAndStatus) {
        mParentView.setVisibility(View.GONE);
        mServerNetworkIssueLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only shows the message, and leaves the visible layouts as they were.
     */
    @Override
    public void onInvalidResponse(GlobalServiceCase gsc, MessageAndStatus messageAndStatus) {
        Toast.makeText(getActivity(), messageAndStatus.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Fills every field from the loaded details. All of it runs in one try, so any exception, such
     * as a null value reaching equals, is printed, and the fields after that point keep their
     * previous state.
     */
    @Override
    public void onPersonalDetailsSuccess(PersonalDetails personalDetails) {
        mParentView.setVisibility(View.VISIBLE);
        try {
            Log.e(personalDetails.getFirstName(), personalDetails.getLastName());

            mFullNameTop.setText(personalDetails.getFirstName() + " " + personalDetails.getLastName());
            mStudentId.setText("ID : " + personalDetails.getStudentId());
            mPhone.setText(personalDetails.getPhone());
            mMobilePhone.setText(personalDetails.getMobile());
            mWorkPhone.setText(personalDetails.getWorkPhone());

            // The eight branches cover every mix of empty and non-empty home, mobile and work
            // numbers. Each number view is shown exactly when its value is non-empty, and
            // mPhoneText is visible in all of them; for example, an empty home number with mobile
            // and work set hides only mPhone.
            if (personalDetails.getPhone().equals("") && personalDetails.getMobile().equals("") && personalDetails.getWorkPhone().equals("")) {
                mPhoneText.setVisibility(View.VISIBLE);
                mPhone.setVisibility(View.GONE);
                mMobilePhone.setVisibility(View.GONE);
                mWorkPhone.setVisibility(View.GONE);
            } else if (personalDetails.getPhone().equals("") && !personalDetails.getMobile().equals("") && !personalDetails.getWorkPhone().equals("")) {
                mPhoneText.setVisibility(View.VISIBLE);
                mPhone.setVisibility(View.GONE);
                mMobilePhone.setVisibility(View.VISIBLE);
                mWorkPhone.setVisibility(View.VISIBLE);

            } else if (personalDetails.getPhone().equals("") && !personalDetails.getMobile().equals("") && personalDetails.getWorkPhone().equals("")) {
                mPhoneText.setVisibility(View.VISIBLE);
                mPhone.setVisibility(View.GONE);
                mMobilePhone.setVisibility(View.VISIBLE);
                mWorkPhone.setVisibility(View.GONE);

            } else if (personalDetails.getPhone().equals("") && personalDetails.getMobile().equals("") && !personalDetails.getWorkPhone().equals("")) {
                mPhoneText.setVisibility(View.VISIBLE);
                mPhone.setVisibility(View.GONE);
                mMobilePhone.setVisibility(View.GONE);
                mWorkPhone.setVisibility(View.VISIBLE);
            }
             else if (!personalDetails.getPhone().equals("") && personalDetails.getMobile().equals("") && !personalDetails.getWorkPhone().equals("")) {
                mPhoneText.setVisibility(View.VISIBLE);
                mPhone.setVisibility(View.VISIBLE);
                mMobilePhone.setVisibility(View.GONE);
                mWorkPhone.setVisibility(View.VISIBLE);
            }
            else if (!personalDetails.getPhone().equals("") && personalDetails.getMobile().equals("") && personalDetails.getWorkPhone().equals("")) {
                mPhoneText.setVisibility(View.VISIBLE);
                mPhone.setVisibility(View.VISIBLE);
                mMobilePhone.setVisibility(View.GONE);
                mWorkPhone.setVisibility(View.GONE);
            }

            else if (!personalDetails.getPhone().equals("") && !personalDetails.getMobile().equals("") && personalDetails.getWorkPhone().equals("")) {
                mPhoneText.setVisibility(View.VISIBLE);
                mPhone.setVisibility(View.VISIBLE);
                mMobilePhone.setVisibility(View.VISIBLE);
                mWorkPhone.setVisibility(View.GONE);
            }

            else{
                mPhoneText.setVisibility(View.VISIBLE);
                mPhone.setVisibility(View.VISIBLE);
                mMobilePhone.setVisibility(View.VISIBLE);
                mWorkPhone.setVisibility(View.VISIBLE);
            }

            // The email label is hidden only when both emails are empty. Otherwise each email view
            // whose value is empty is hidden, and the others get their text.
            if (personalDetails.getCollegeEmail().equals("") && personalDetails.getEmail().equals("")) {
                mCollegeEmailLabel.setVisibility(View.GONE);
                mCollegeEmail.setVisibility(View.GONE);
                mStudentEmail.setVisibility(View.GONE);
            } else if (personalDetails.getCollegeEmail().equals("") && !personalDetails.getEmail().equals("")) {
                mCollegeEmailLabel.setVisibility(View.VISIBLE);
                mCollegeEmail.setVisibility(View.GONE);
                mStudentEmail.setText(personalDetails.getEmail());

            } else if (!personalDetails.getCollegeEmail().equals("") && personalDetails.getEmail().equals("")) {
                mCollegeEmailLabel.setVisibility(View.VISIBLE);
                mStudentEmail.setVisibility(View.GONE);
                mCollegeEmail.setText(personalDetails.getCollegeEmail());
            } else {
                mCollegeEmailLabel.setVisibility(View.VISIBLE);
                mCollegeEmail.setText(personalDetails.getCollegeEmail());
                mStudentEmail.setText(personalDetails.getEmail());
            }

            // Address parts get a trailing space or ", " so that neighbouring views read as one
            // line; for example, a flat value of 5 displays as "5, ". Each of these optional parts
            // is hidden when its value is empty.
            mBuildingPropertyName.setText(personalDetails.getBuildingPropertyName() + " ");
            mFlatUnitDetails.setText(personalDetails.getFlatUnitDetails() + ", ");

            if(personalDetails.getBuildingPropertyName().equals("")){
                mBuildingPropertyName.setVisibility(View.GONE);
            }
             if(personalDetails.getFlatUnitDetails().equals("")){
                mFlatUnitDetails.setVisibility(View.GONE);
            }

            mStreetNumber.setText(personalDetails.getStreetNumber() + " ");
             if(personalDetails.getStreetNumber().equals("")){
                mStreetNumber.setVisibility(View.GONE);
            }
            // Street name, country and post code are set with no separator and stay visible even
            // when empty.
            mStreetName.setText(personalDetails.getStreetName());
            mSuburb.setText(personalDetails.getSuburb() + " ");
               if(personalDetails.getSuburb().equals("")){
                mSuburb.setVisibility(View.GONE);
            }
            mState.setText(personalDetails.getState() + " ");
               if(personalDetails.getState().equals("")){
                mState.setVisibility(View.GONE);
            }
            mCountry.setText(personalDetails.getCountry());
            mPostCode.setText(personalDetails.getPostCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Both retry buttons share one path. If a network is now available, both error layouts are
        // hidden and the same request is sent with a new presenter; otherwise only a toast appears
        // and the error layout stays.
        switch (view.getId()) {
            case R.id.common_network_issue_retry_button:
            case R.id.common_no_network_layout_retry_button: {
                if (networkUtility.hasNetwork(getActivity())) {

                    mServerNetworkIssueLayout.setVisibility(View.GONE);
                    mNoNetworkLayout.setVisibility(View.GONE);

                    personalDetailsPresenter = new PersonalDetailsPresenterImpl(this);
                    personalDetailsPresenter.request(new PersonalDetailsRequest(GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));

                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.common_no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.fragment_profile_change_password:
                Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
                startActivity(intent);
                break;

            case R.id.fragment_profile_image: {
                // The dialog is given this fragment, and onActivityResult handles results under
                // the dialog's REQUEST_CAMERA and REQUEST_GALLERY codes.
                AddPhotoDialog addPhotoDialog = new AddPhotoDialog(getActivity(), this);
                addPhotoDialog.build();
                break;
            }
        }
    }

    @Override
    public void onDetach() {
        // Stops any request still held and clears the presenter before the fragment leaves its
        // activity. The null check covers starting offline, when no presenter was ever created.
        if (personalDetailsPresenter != null) {
            personalDetailsPresenter.stopRequest();
            personalDetailsPresenter = null;
        }
        super.onDetach();
    }
}
