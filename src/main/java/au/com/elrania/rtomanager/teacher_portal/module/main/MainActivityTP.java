/*
 * Sets up the teacher portal's main screen: a toolbar with a navigation drawer, a drawer header
 * that shows the signed-in user's name and email, and a frame container that starts with the
 * profile fragment. The header is filled by observing a profile request made through
 * ProfileViewModel. Drawer items swap the container's fragment, open the terms dialog, or clear
 * the stored credentials in GlobalState and move to sign-in. A back press closes an open drawer
 * first; otherwise the screen is left only after a second press within two seconds.
 */
package au.com.elrania.rtomanager.teacher_portal.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;
import au.com.elrania.rtomanager.activities.TermsAndCondition.TermsAndConditionDialog;
import au.com.elrania.rtomanager.base.BaseActivity;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.teacher_portal.module.communication.CommunicationFragmentTP;
import au.com.elrania.rtomanager.teacher_portal.module.communication_log.CommunicationLogFragmentTP;
import au.com.elrania.rtomanager.teacher_portal.module.profile.ProfileFragmentTP;
import au.com.elrania.rtomanager.teacher_portal.module.profile.ProfileResponse;
import au.com.elrania.rtomanager.teacher_portal.module.profile.ProfileViewModel;
import au.com.elrania.rtomanager.teacher_portal.module.profile.model.Profile;
import au.com.elrania.rtomanager.teacher_portal.network.Resource;

import com.google.android.material.navigation.NavigationView;

public class MainActivityTP extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Scoped to this activity; ProfileFragmentTP gets its own instance scoped to itself, so the
     * header and the fragment each make their own profile request.
     */
    private ProfileViewModel profileViewModel;
    private TextView tvProfileName, tvEmail;
    private ProfileFragmentTP profileFragmentTP = new ProfileFragmentTP();
    private FragmentManager fragmentManager;

    /**
     * Set by the first back press that does not close the drawer, and cleared 2000 ms later by a
     * posted Runnable.
     */
    private boolean isBackArrowPressedTwice = false;
    /**
     * Shared app-wide state holding the access token and user details; the logout branch clears
     * it.
     */
    GlobalState globalState = GlobalState.singleton;

    @Override
    protected int getLayout() {
        return R.layout.activity_main_tp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.my_toolbar_tp);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout_tp);
        NavigationView navigationView = findViewById(R.id.nav_view_tp);

        // The toggle puts the drawer icon on the toolbar and animates it as the drawer moves;
        // syncState matches the icon to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        /*setup drawer header*/
        if (navigationView != null) {
            // Header index 0 is the drawer header layout, which holds the name and email views
            // that apiCallProfile fills.
            View headerView = navigationView.getHeaderView(0);
            tvProfileName = headerView.findViewById(R.id.nav_tp_user_profile_name);
            tvEmail = headerView.findViewById(R.id.nav_tp_user_email);
        }

        profileViewModel = ViewModelProviders.of(MainActivityTP.this).get(ProfileViewModel.class);
        // The request only starts here; the header text is set later, when the LiveData delivers a
        // result.
        apiCallProfile();

        getSupportActionBar().setTitle("Profile");
        // Shows the profile screen on first launch, matching the "Profile" title set just above.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_main_tp_frame_layout_container, new ProfileFragmentTP()).commit();
    }


    /*api call for profile and display profile on drawer header*/
    private void apiCallProfile() {
        // With no network, no request is made and the header keeps the text from its layout.
        if (new NetworkUtility().hasNetwork(this)) {
            // The observer is bound to this activity, so callbacks arrive only while it is
            // started. Each getProfile call starts a new request and returns a new LiveData.
            profileViewModel.getProfile().observe(MainActivityTP.this, new Observer<Resource<ProfileResponse>>() {
                @Override
                public void onChanged(Resource<ProfileResponse> profileResponseResource) {
                    switch (profileResponseResource.status) {
                        case SUCCESS:

                            // The name is title, a period, then first and last name; for example
                            // "Mr", "Jo" and "Lee" give "Mr. Jo Lee".
                            Profile profileData = profileResponseResource.data.getData();
                            tvProfileName.setText(profileData.getTitle() + ". " + profileData.getFirstName()
                                    + " " + profileData.getLastName());
                            tvEmail.setText(profileData.getEmail());
                            break;
                        case ERROR:

                            // "TokenExpired" is the text ProfileRepo sets for an HTTP 401, and the
                            // match must be exact. It shows the token message and opens the
                            // sign-in screen.
                            if (profileResponseResource.message.equals("TokenExpired")) {
                                Toast.makeText(MainActivityTP.this, getResources().getString(R.string.token_message), Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(MainActivityTP.this, SignInActivity.class);
                                startActivity(intent);
                            } else {
                                // Any other error text is shown as received: the repo's generic
                                // text for other HTTP failures, or the throwable's message for
                                // failed calls.
                                Toast.makeText(MainActivityTP.this, profileResponseResource.message, Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                }
            });
        } else {
            Toast.makeText(MainActivityTP.this, getResources().getString(R.string.common_no_network_text), Toast.LENGTH_SHORT).show();
        }
    }


    /*this interface for navigation drawer click*/
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each screen item replaces the container's current fragment with a new instance. Nothing
        // is added to the back stack, so back never steps between these screens.
        switch (item.getItemId()) {
            case R.id.nav_tp_profile:
                ProfileFragmentTP profileFragmentTP = new ProfileFragmentTP();
                fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.activity_main_tp_frame_layout_container, profileFragmentTP).commit();

                break;

            case R.id.nav_tp_communication:
                CommunicationFragmentTP communicationFragmentTP = new CommunicationFragmentTP();
                fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.activity_main_tp_frame_layout_container, communicationFragmentTP).commit();

                break;

            case R.id.nav_tp_communication_log:
                CommunicationLogFragmentTP communicationLogFragmentTP = new CommunicationLogFragmentTP();
                fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.activity_main_tp_frame_layout_container, communicationLogFragmentTP).commit();

                break;



            // Terms opens a dialog over the current screen and leaves the container unchanged; the
            // title check after the switch also leaves the toolbar title as it was.
            case R.id.nav_tp_terms_and_condition:
                TermsAndConditionDialog termsAndConditionDialog = new TermsAndConditionDialog(MainActivityTP.this);
                termsAndConditionDialog.buildDialog();
                break;

            case R.id.nav_tp_logout:
                // The access token is blanked before the token object is dropped, because
                // setToken(null) comes last. An exception at any step is printed and the remaining
                // steps are skipped, but the sign-in screen still opens.
                try {
                    globalState.getToken().setAccess_token("");
                    globalState.logoutUser();
                    globalState.removePersonalDetails();
                    globalState.storeIsTokenSend(false);
                    globalState.storeDeviceToken(null);
                    globalState.setToken(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                startActivity(intent);
                // Finishing removes the portal, so pressing back from sign-in does not return to
                // it.
                finish();

                break;
            default:
                ProfileFragmentTP fragment = new ProfileFragmentTP();
        }

        // set item as selected to persist highlight
        item.setChecked(true);

        /*for setting the drawer title after drawer onclick but for Termsndconditionsdialog this title not required*/
        if(item.getItemId() != R.id.nav_tp_terms_and_condition) {
            // set action bar title
            getSupportActionBar().setTitle(item.getTitle());
        }

        // close drawer when item is tapped
        DrawerLayout drawer = findViewById(R.id.drawer_layout_tp);
        // Closes the drawer after any item is handled, including the terms dialog.
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the event as handled, so the navigation view shows the item as
        // selected.
        return true;

    }


    /*closes the drawer if open, otherwise requires a second back press within 2 seconds to exit*/
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout_tp);
        // While the drawer is open, back only closes it and does not count toward the double
        // press.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else {
            // A second press inside the window passes to the default back handling, which leaves
            // the screen. For example, a press at 0 s followed by one at 1.5 s exits, but a second
            // press at 2.5 s only shows the toast again.
            if (isBackArrowPressedTwice) {
                super.onBackPressed();
                return;
            }
            isBackArrowPressedTwice = true;
            Toast.makeText(this, getResources().getString(R.string.activity_main_back_press_toast), Toast.LENGTH_SHORT).show();

            // reset the double-press flag after a delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The Handler uses the looper of the thread that created it, here the main
                    // thread, so this write happens on the same thread that reads the flag.
                    isBackArrowPressedTwice = false;
                }
            }, 2000); //for 2 second
        }

    }


}
