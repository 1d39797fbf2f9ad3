/*
 * Hosts the signed-in screens: a toolbar, a navigation drawer whose header shows the college logo
 * and the user's name and email, and a container where each drawer item puts its fragment under
 * the tag "main". On creation it sends the device token to the server until GlobalState records it
 * as sent. It then builds the toolbar and drawer, and picks the first screen from a notification's
 * click_action, the saved state, or course enrollment. It is the view for two presenters: a
 * successful token registration sets the sent flag, and personal details are cached in GlobalState
 * and fill the drawer header. Logout clears the cached session state, deletes the Firebase
 * instance ID and returns to sign-in.
 */
package au.com.elrania.rtomanager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.CollegeDetails.CollegeDetailsFragment;
import au.com.elrania.rtomanager.activities.Communication.Updated.CommunicationFragmentV3;
import au.com.elrania.rtomanager.activities.CourseEnroled.CourseEnrollmentFragment;
import au.com.elrania.rtomanager.activities.CourseSearch.Search.CourseSearchFragment;
import au.com.elrania.rtomanager.activities.GeneralNotices.GeneralNoticesFragment;
import au.com.elrania.rtomanager.activities.PersonalDetails.Model.PersonalDetails;
import au.com.elrania.rtomanager.activities.PersonalDetails.Presenter.PersonalDetailsPresenter;
import au.com.elrania.rtomanager.activities.PersonalDetails.Presenter.PersonalDetailsPresenterImpl;
import au.com.elrania.rtomanager.activities.PersonalDetails.ProfileFragment;
import au.com.elrania.rtomanager.activities.PersonalDetails.Request.PersonalDetailsRequest;
import au.com.elrania.rtomanager.activities.PersonalDetails.View.PersonalDetailsView;
import au.com.elrania.rtomanager.activities.RegisterToken.Presenter.RegisterTokenPresenterImpl;
import au.com.elrania.rtomanager.activities.RegisterToken.Request.RegisterTokenRequest;
import au.com.elrania.rtomanager.activities.RegisterToken.Response.RegisterTokenResponse;
import au.com.elrania.rtomanager.activities.RegisterToken.View.RegisterTokenView;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;
import au.com.elrania.rtomanager.activities.TermsAndCondition.TermsAndConditionDialog;
import au.com.elrania.rtomanager.activities.TimeTable.TimetableFragment;
import au.com.elrania.rtomanager.base.BaseActivity;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.helper.SoftKeyDismissHelper;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;

public class MainActivity extends BaseActivity implements RegisterTokenView, PersonalDetailsView {
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    /**
     * Index of the shown screen: 0 profile, 1 course enrollment, 2 timetable, 3 notices, 4 college
     * details, 5 course search, 6 communication, 7 logout, 8 terms. The drawer listener uses 7 and
     * 8 to skip the fragment swap, and the value is saved and restored across recreation.
     */
    private int currentSelectedPosition = 0;
    /**
     * Bundle key under which currentSelectedPosition is saved. It is read both in onCreate and in
     * onRestoreInstanceState.
     */
    private String STATE_SELECTED_POSITION = "position";
    private TextView mUserName, mUserEmail;
    private ImageView mLogo;

    /**
     * Shared session store. This activity reads the token, base URL, logo and personal details
     * here, and writes the logo, the details and the token-sent flag.
     */
    GlobalState globalState = GlobalState.singleton;

    /**
     * Path appended to the signed-in base URL from GlobalState to fetch the college logo when none
     * is stored.
     */
    private static final String LOGO_URL = "/App_Themes/WeCoTheme/images/logo.png";

    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable. A second press
     * while it is still set leaves the activity.
     */
    private boolean isBackArrowPressedTwice = false;
    PersonalDetailsPresenter personalDetailsPresenter;
    SoftKeyDismissHelper softKeyDismissHelper;

    /**
     * The same layout that onCreate passes to setContentView.
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registration runs only while the sent flag is false and a network is present. The
        // request carries the username, the stored device token and the platform "Android". Its
        // authorization value is the token type, a space, then the access token: type "Bearer" and
        // token "abc" give "Bearer abc".
        if (!globalState.isTokenSend()) {
            NetworkUtility networkUtility = new NetworkUtility();
            if ((networkUtility.hasNetwork(this))) {
                RegisterTokenPresenterImpl presenter = new RegisterTokenPresenterImpl(this);
                presenter.request(new RegisterTokenRequest(globalState.getUsername(), globalState.getStoredDeviceToken()
                        , "Android", "U", globalState.getUrl(), globalState.getToken().getToken_type()
                        + " " + globalState.getToken().getAccess_token()));
            }
        }

        // init has to run before the intent handling below, because that code reads
        // mNavigationView and the support action bar, which init sets up.
        init();

        // A "click_action" extra overrides the default screen on first creation; on recreation the
        // screen shown before stays. "notice" opens general notices and "mail" opens
        // communication, each with its drawer item checked; any other value is treated as no extra.
        String clickAction = getIntent().getStringExtra("click_action");
        if (savedInstanceState == null && ("notice".equals(clickAction) || "mail".equals(clickAction))) {
            MenuItem clickedItem = null;
            Fragment fragment = null;
            Menu menu = mNavigationView.getMenu();

            // Each branch checks its drawer item so the drawer matches the shown screen, and
            // blanks the action bar title because the title is shown in the toolbar's own
            // TextView.
            if (clickAction.equals("notice")) {
                fragment = new GeneralNoticesFragment();
                clickedItem = menu.findItem(R.id.nav_notice);
                clickedItem.setChecked(true);
                getSupportActionBar().setTitle("");

            }
            if (clickAction.equals("mail")) {
                fragment = new CommunicationFragmentV3();
                clickedItem = menu.findItem(R.id.nav_communication);
                clickedItem.setChecked(true);
                getSupportActionBar().setTitle("");
            }

            // The fragment is tagged "main", like every screen fragment here, so the terms item
            // can look up whichever screen is current.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.activity_main_frame_layout_container, fragment, "main");
            fragmentTransaction.commit();

            TextView toolbartextview = findViewById(R.id.main_toolbar_title);
            toolbartextview.setText(clickedItem.getTitle());
        } else {
            // On recreation only the position is read back, and no fragment is replaced here. The
            // fragment manager restores the fragment that was shown.
            if (savedInstanceState != null) {
                currentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            } else {
                // First creation with no matching click_action shows course enrollment.
                loadEcaCollegeFragment();
            }
        }


    }

    /**
     * softKeyDismissHelper is created after the drawer listener that calls it is registered. This
     * works because the listener only runs on later user gestures, not during setup.
     */
    public void init() {
        setUpToolbar();
        setUpDrawerLayout();
        softKeyDismissHelper = new SoftKeyDismissHelper(this);
    }

    /**
     * Swaps the home-as-up arrow for a menu icon. A press on it arrives as android.R.id.home in
     * onOptionsItemSelected, which opens the drawer.
     */
    public void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.activity_main_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24px);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setUpDrawerLayout() {
        mDrawerLayout = findViewById(R.id.activity_main_drawer_layout);

        // Hides the soft keyboard as soon as the drawer starts to slide or is opened. Closing and
        // state changes need no action.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                softKeyDismissHelper.dismiss();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                softKeyDismissHelper.dismiss();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        mNavigationView = findViewById(R.id.activity_main_navigation_view);
        if (mNavigationView != null) {
            // The drawer header is child 0 of the navigation view. The name, email and logo views
            // all come from it.
            View headerView = mNavigationView.getHeaderView(0);
            mUserName = headerView.findViewById(R.id.user_profile_name);
            mUserEmail = headerView.findViewById(R.id.user_college_email);
            // The college logo: the stored one, or fetched once from the signed-in URL and stored.
            mLogo = headerView.findViewById(R.id.nav_header_college_logo);
            if (globalState.getClientLogo() != null) {
                mLogo.setImageBitmap(globalState.getClientLogo());
            } else {
                new GetImageFromUrl(globalState, mLogo).execute(globalState.getUrl() + LOGO_URL);
            }

            // The navigation view's first child is cast to NavigationMenuView so its vertical
            // scroll bar can be turned off. getChildAt returns null when there is no child at that
            // index, hence the check.
            NavigationMenuView navigationMenu = (NavigationMenuView) mNavigationView.getChildAt(0);
            if (navigationMenu != null) { // Refer getChildAt doc
                navigationMenu.setVerticalScrollBarEnabled(false);
            }
        }

        // here the menu listener is initialized and using this we are handling
        // the menu event's feature like click
        if (mNavigationView != null) {
            mNavigationView.setNavigationItemSelectedListener(
                    new NavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(MenuItem menuItem) {
                            // here we are getting the respective action of the menu click
                            softKeyDismissHelper.dismiss();

                            // Stays null unless a screen case assigns it. Each screen case also
                            // sets the matching position, which the checks after the switch use.
                            Fragment mFragment = null;
                            switch (menuItem.getItemId()) {

                                case R.id.nav_course_enrollment:
                                    currentSelectedPosition = 1;
                                    mFragment = CourseEnrollmentFragment.newInstance();
                                    break;

                                case R.id.nav_profile:
                                    currentSelectedPosition = 0;
                                    mFragment = new ProfileFragment();
                                    break;

                                case R.id.nav_timetable:
                                    currentSelectedPosition = 2;
                                    mFragment = TimetableFragment.newInstance();
                                    break;

                                case R.id.nav_notice:
                                    currentSelectedPosition = 3;
                                    mFragment = GeneralNoticesFragment.newInstance();
                                    break;

                                case R.id.nav_college_details:
                                    currentSelectedPosition = 4;
                                    mFragment = CollegeDetailsFragment.newInstance();
                                    break;

                                case R.id.nav_course_search:
                                    currentSelectedPosition = 5;
                                    mFragment = CourseSearchFragment.newInstance();
                                    break;

                                case R.id.nav_communication:
                                    currentSelectedPosition = 6;
                                    mFragment = CommunicationFragmentV3.newInstance();
                                    break;

								// Terms opens a dialog over the current screen. Position 8 skips
								// both the fragment swap and the title change below, so the shown
								// screen, its title and its checked item stay as they were. Any
								// exception while building the dialog is only printed.
								case R.id.nav_terms:
									currentSelectedPosition = 8;
									try {
										mFragment = getSupportFragmentManager().findFragmentByTag("main");
										TermsAndConditionDialog termsAndConditionDialog = new TermsAndConditionDialog(MainActivity.this);
										termsAndConditionDialog.buildDialog();
									} catch (Exception e) {
										e.printStackTrace();

									}
									break;

                                // Clears the session, cached details, logo, token-sent flag and
                                // stored device token. It then deletes the Firebase instance ID in
                                // the background, starts sign-in and finishes this activity.
                                // Position 7 skips the fragment swap, but the title update below
                                // still runs.
                                case R.id.nav_logout:
                                    currentSelectedPosition = 7;
                                    globalState.logoutUser();
                                    globalState.removePersonalDetails();
                                    globalState.storeClientLogo(null);
                                    globalState.storeIsTokenSend(false);
                                    globalState.storeDeviceToken(null);
                                    new DeleteTokenTask().execute();
                                    Intent signInIntent = new Intent(getApplicationContext(), SignInActivity.class);
                                    startActivity(signInIntent);
                                    MainActivity.this.finish();
                                    break;

                                default:
                                    break;
                            }
                            // Only the screen items replace the container content. Logout (7) and
                            // terms (8) leave it as it is.
                            if (currentSelectedPosition != 7 && currentSelectedPosition != 8) {
                                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.activity_main_frame_layout_container, mFragment, "main");
                                fragmentTransaction.commit();
                            }
                            // here we are setting the title of the action bar for the current
                            // fragment
                            if (currentSelectedPosition != 8) {
                                TextView toolbartextview = findViewById(R.id.main_toolbar_title);
                                toolbartextview.setText(menuItem.getTitle());
                                menuItem.setChecked(true);
                            }
                            mDrawerLayout.closeDrawers();
                            // Returning true marks the item event as handled, so the drawer shows
                            // the selection.
                            return true;
                        }
                    });
        }

		// Personal details are requested only when signed in and not yet cached, and only when a
		// token exists to build the authorization value. The reply arrives in
		// onPersonalDetailsSuccess, which fills the header. Otherwise, when a token exists, the
		// cached details fill the header at once.
		if(globalState.isLoggedIn() && globalState.getPersonalDetails() == null){
			personalDetailsPresenter = new PersonalDetailsPresenterImpl(this);
			if (GlobalState.singleton.getToken() != null) {
				personalDetailsPresenter.request(new PersonalDetailsRequest(GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));
			}
		} else {
			if (GlobalState.singleton.getToken() != null) {
				PersonalDetails personalDetailsResponse = globalState.getPersonalDetails();
				mUserName.setText(personalDetailsResponse.getFirstName() +" "+ personalDetailsResponse.getLastName());
				mUserEmail.setText(personalDetailsResponse.getEmail());
			}
		}
    }


    /**
     * This function is responsible to show to the default fragment when the activity loads for
     * the first time.
     */
    public void loadEcaCollegeFragment() {
        // Course enrollment is the default first screen. It goes under the same "main" tag as the
        // drawer's fragments.
        CourseEnrollmentFragment ecaCollegesFragment = new CourseEnrollmentFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.activity_main_frame_layout_container, ecaCollegesFragment, "main");
        fragmentTransaction.commit();

        setTitleAndCheckItem();
    }

    /**
     * Checks the menu's second item (index 1) and sets position 1, the value the drawer uses for
     * course enrollment. This keeps the highlight and the saved position in step with the default
     * screen.
     */
    private void setTitleAndCheckItem() {
        Menu menu = mNavigationView.getMenu();
        MenuItem menuItem = menu.getItem(1);
        currentSelectedPosition = 1;
        menuItem.setChecked(true);
        getSupportActionBar().setTitle("");
    }


    // save the current selected position
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so that a recreated activity knows which screen was shown. Both onCreate and
        // onRestoreInstanceState read it back.
        outState.putInt(STATE_SELECTED_POSITION, currentSelectedPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Falls back to 0 if the key is missing. This runs after onCreate, so the drawer and
        // toolbar views already exist.
        currentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION, 0);

        // The drawer restores its own checked item, the screen shown; the title follows it.
        TextView toolbartextview = findViewById(R.id.main_toolbar_title);
        toolbartextview.setText(mNavigationView.getCheckedItem().getTitle());
        getSupportActionBar().setTitle("");
    }

    // create the options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button (the menu icon set in setUpToolbar) is handled here: it hides the
        // keyboard and opens the drawer. Every item, handled or not, then goes on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            softKeyDismissHelper.dismiss();
            mDrawerLayout.openDrawer(mNavigationView);
        }
        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onPersonalDetailsSuccess(PersonalDetails personalDetails) {
		try {
			// The details are cached first, and the header then reads them back from GlobalState,
			// so the header and later creations use the same cached object. Any exception while
			// filling the header is only printed.
			globalState.setPersonalDetails(personalDetails);
			mUserName.setText(globalState.getPersonalDetails().getFirstName() +" "+ globalState.getPersonalDetails().getLastName());
			mUserEmail.setText(globalState.getPersonalDetails().getEmail());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onInvalidResponse(GlobalServiceCase globalServiceCase, MessageAndStatus messageAndStatus) {
		// Shows the server's message as a long toast for either presenter's invalid response.
		Toast.makeText(getApplicationContext(), messageAndStatus.getMessage(),Toast.LENGTH_LONG).show();
	}

	/**
	 * Network issues and progress callbacks from both presenters are accepted but do nothing here.
	 */
	@Override
	public void serverNetworkIssues(GlobalServiceCase globalServiceCase, MessageAndStatus messageAndStatus) {
	}

	@Override
	public void showProgress(GlobalServiceCase globalServiceCase) {
	}

	@Override
	public void dismissProgress(GlobalServiceCase globalServiceCase) {
	}


	@Override
	protected void onDestroy() {
		// Calls stopRequest on the presenter and drops the reference before destruction. The
		// presenter is null when no details fetch was started in setUpDrawerLayout.
		if (personalDetailsPresenter != null) {
			personalDetailsPresenter.stopRequest();
			personalDetailsPresenter = null;
		}
		super.onDestroy();
	}
	@Override
    public void onBackPressed() {
        // An open drawer takes the back press first and is closed. Otherwise the double-press rule
        // decides whether to leave.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(mNavigationView);// Close the drawer
        } else {

            if (isBackArrowPressedTwice) {
                super.onBackPressed(); // go back in the stack
                return;
            }
            this.isBackArrowPressedTwice = true;
            Toast.makeText(this, getResources().getString(R.string.activity_main_back_press_toast),
                    Toast.LENGTH_SHORT).show();

            // A Handler made on the main thread posts to its looper and clears the flag after 2000
            // ms. Presses at 0 s and 1.5 s leave the activity, while presses at 0 s and 2.5 s show
            // the toast twice.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isBackArrowPressedTwice = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onRegisterTokenSuccess(RegisterTokenResponse registerTokenResponse) {
        Log.e("Result", registerTokenResponse.getCode() + " " + registerTokenResponse.getMessage());
        // matches treats "0" as a regex over the whole string, so only a code of exactly "0" marks
        // the token as sent. A code of "1" is only logged, and any other code does nothing. In
        // both cases the flag stays false, so the next onCreate tries again.
        if (registerTokenResponse.getCode().matches("0")) {
            Log.e("Result", registerTokenResponse.getMessage());
            globalState.storeIsTokenSend(true);
        } else if (registerTokenResponse.getCode().matches("1")) {
            Log.e("Result", registerTokenResponse.getMessage());
        }
    }

    @Override
    public void onRegisterTokenFailure(RegisterTokenResponse registerTokenResponse) {
        // A failed registration is only logged. The flag stays false, so the next creation
        // retries.
        // An empty error body parses to no response, and then there is nothing to log.
        if (registerTokenResponse != null) {
            Log.e("TOKEN FAILURE", registerTokenResponse.getCode() + " " + registerTokenResponse.getMessage());
        }
    }
}
