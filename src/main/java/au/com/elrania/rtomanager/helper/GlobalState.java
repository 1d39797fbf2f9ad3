package au.com.elrania.rtomanager.helper;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import au.com.elrania.rtomanager.activities.CollegeDetails.Model.CollegeCampuses;
import au.com.elrania.rtomanager.activities.Communication.Updated.Model.Message;
import au.com.elrania.rtomanager.activities.CourseEnroled.Course.Model.Course;
import au.com.elrania.rtomanager.activities.CourseSearch.Search.Model.CourseCampus;
import au.com.elrania.rtomanager.activities.CourseSearch.Search.Model.CourseSearch;
import au.com.elrania.rtomanager.activities.PersonalDetails.Model.PersonalDetails;
import au.com.elrania.rtomanager.activities.SignIn.Token.Response.TokenResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Store objects which are represent to whole app (similar to static objects),
 * This Class has Extends to Application Class.
 */
public class GlobalState extends Application {


    private static final String PREFS_TOKEN = "token";
    private static final String PREFS_DETAILS = "userName and Url Store";
    private static final String IS_LOGIN = "Login Check";
    private static final String PREFS_LOGIN = "Login Store";
    private static final String PREFS_COURSE = "CourseSearch Details";
    private static final String PREFS_MESSAGE = "messageList";
    private static final String PREFS_PERSONAL_DETAILS = "personalDetails";
    private static final String PREFS_SEND_TOKEN = "send_device_token";
    private static final String PREFS_COLLEGE_DETAILS = "collegeDetails";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String PREFS_NOTIFICATION_STATE = "notification";
    private static final String PREFS_DEVICE_TOKEN = "deviceToken";
    private static final String PREFS_COURSE_SEARCH = "courseSearch";
    private static final String PREFS_SAVE_CLIENT_LOGO = "client_logo";
    private static final String PREFS_SELECTED_CAMPUS = "campus";
    private static final String PREFS_PORTAL_TYPE = "portal_type";
    private static final String PREFS_TOKEN_EXPIRED = "token_expired";
    private static final String USERNAME = "username";
    private static final String URL = "url";
    private SharedPreferences sendDeviceTokenIdPrefs;
    private SharedPreferences.Editor sendDeviceTokenIdPrefsEditor;
    /**
     * Set only by the first onCreate, so it is null before the Application is created.
     */
    public static GlobalState singleton;
    private SharedPreferences tokenSharedPrefs, loginPrefs, detailsPrefs, selectedCoursePrefs;
    private SharedPreferences.Editor tokenSharedPrefsEditor, loginEditor, detailsPrefsEditor,
            selectedCoursePrefsEditor;

    private SharedPreferences clientLogoPrefs;
    private SharedPreferences.Editor clientLogoPrefsEditor;

    private SharedPreferences notificationPrefs;
    private SharedPreferences.Editor notificationPrefsEditor;
    //For Message Listing
    private SharedPreferences messagePrefs;
    private SharedPreferences.Editor messagePrefsEditor;
    //For Personal Details
    private SharedPreferences personalDetailsPrefs;
    private SharedPreferences.Editor personalDetailsPrefsEditor;
    private SharedPreferences collegeDetailsPrefs;
    private SharedPreferences.Editor collegeDetailsPrefsEditor;

    //For device Id
    private SharedPreferences deviceTokenIdPrefs;
    private SharedPreferences.Editor deviceTokenIdPrefsEditor;

    //Selected Course Search
    private SharedPreferences courseSearchPrefs;
    private SharedPreferences.Editor courseSearchPrefsEditor;

    //Selected Campus
    private SharedPreferences campusPrefs;
    private SharedPreferences.Editor campusPrefsEditor;

    //Teacher Or Student Portal
    private SharedPreferences portalTypePrefs;
    private SharedPreferences.Editor portalTypeEditor;

    //Token is Expired
    private SharedPreferences tokenExpiredPrefs;
    private SharedPreferences.Editor tokenExpiredEditor;

    /*
        _           _                 _
       (_)_ __  ___| |_ __ _ _ __  ___(_)
       | | '_ \/ __| __/ _` | '_ \/ __| |
       | | | | \__ \ || (_| | | | \__ \ |
       |_|_| |_|___/\__\__,_|_| |_|___/_|
    */
    @Override
    public void onCreate() {
        // Every preferences handle and editor is created below, so no getter or setter here may
        // run before onCreate.
        super.onCreate();

        //Check Send Device ID API Calls
        sendDeviceTokenIdPrefs = getSharedPreferences(PREFS_SEND_TOKEN, MODE_PRIVATE);
        sendDeviceTokenIdPrefsEditor = sendDeviceTokenIdPrefs.edit();

        loginPrefs = getSharedPreferences(PREFS_LOGIN, MODE_PRIVATE);
        loginEditor = loginPrefs.edit();

        //Client Logo Shared Prefs
        clientLogoPrefs = getSharedPreferences(PREFS_SAVE_CLIENT_LOGO, MODE_PRIVATE);
        clientLogoPrefsEditor = clientLogoPrefs.edit();

        //Store Api Token
        tokenSharedPrefs = getSharedPreferences(PREFS_TOKEN, MODE_PRIVATE);
        tokenSharedPrefsEditor = tokenSharedPrefs.edit();

        //Store  Details (Url, Username) for using on whole apps
        detailsPrefs = getSharedPreferences(PREFS_DETAILS, MODE_PRIVATE);
        detailsPrefsEditor = detailsPrefs.edit();

        //Selected Course Search Details [PREFS_COURSE]
        selectedCoursePrefs = getSharedPreferences(PREFS_COURSE, MODE_PRIVATE);
        selectedCoursePrefsEditor = selectedCoursePrefs.edit();

        //For Message
        messagePrefs = getSharedPreferences(PREFS_MESSAGE, MODE_PRIVATE);
        messagePrefsEditor = messagePrefs.edit();

        //For Personal Details
        personalDetailsPrefs = getSharedPreferences(PREFS_PERSONAL_DETAILS, MODE_PRIVATE);
        personalDetailsPrefsEditor = personalDetailsPrefs.edit();

        //For College Details
        collegeDetailsPrefs = getSharedPreferences(PREFS_COLLEGE_DETAILS, MODE_PRIVATE);
        collegeDetailsPrefsEditor = collegeDetailsPrefs.edit();

        courseSearchPrefs = getSharedPreferences(PREFS_COURSE_SEARCH, MODE_PRIVATE);
        courseSearchPrefsEditor = courseSearchPrefs.edit();

        campusPrefs = getSharedPreferences(PREFS_SELECTED_CAMPUS, MODE_PRIVATE);
        campusPrefsEditor = campusPrefs.edit();

        //For Notification
        notificationPrefs = getSharedPreferences(PREFS_NOTIFICATION_STATE, MODE_PRIVATE);
        notificationPrefsEditor = notificationPrefs.edit();

        //For Device Token
        deviceTokenIdPrefs = getSharedPreferences(PREFS_DEVICE_TOKEN, MODE_PRIVATE);
        deviceTokenIdPrefsEditor = deviceTokenIdPrefs.edit();

        //Portal Use
        portalTypePrefs = getSharedPreferences(PREFS_PORTAL_TYPE, MODE_PRIVATE);
        portalTypeEditor = portalTypePrefs.edit();

        //Token Expired
        tokenExpiredPrefs = getSharedPreferences(PREFS_TOKEN_EXPIRED, MODE_PRIVATE);
        tokenExpiredEditor = tokenExpiredPrefs.edit();

        //SINGLETON
        if (singleton == null) {
            // Later instances never replace the first one stored here.
            singleton = this;
        }
    }

    /**
     * Storing Client Logo....
     *
     * @param bitmapLogo -> Bitmap Object
     */
    public void storeClientLogo(Bitmap bitmapLogo) {
        // A null bitmap stores a null string, which SharedPreferences treats as removing the key.
        String encodedImage = null;
        if (bitmapLogo != null) {
            //Convert Bitmap object to string....
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmapLogo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // DEFAULT inserts line breaks, and getClientLogo decodes with DEFAULT, which accepts
            // them; the two flags must stay paired.
            encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
        clientLogoPrefsEditor.putString(PREFS_SAVE_CLIENT_LOGO, encodedImage);
        clientLogoPrefsEditor.commit();
    }

    /**
     * Return the stored bitmap object, its string format after decoding....
     *
     * @return -- Stored Bitmap Logo
     */
    public Bitmap getClientLogo() {
        // With no logo stored, the empty string decodes to zero bytes and the method returns null
        // rather than throwing.
        String previouslyEncodedImage = clientLogoPrefs.getString(PREFS_SAVE_CLIENT_LOGO, "");
        byte[] b = Base64.decode(previouslyEncodedImage.getBytes(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * This is Use for Saving Device Token ID.....
     *
     * @param deviceToken -> Device Token ID
     */

    public void storeDeviceToken(String deviceToken) {
        // Stored under KEY_DEVICE_TOKEN in the file named by PREFS_DEVICE_TOKEN; getStoredDeviceToken
        // reads the same pair.
        deviceTokenIdPrefsEditor.putString(KEY_DEVICE_TOKEN, deviceToken);
        deviceTokenIdPrefsEditor.commit();
    }

    /**
     * This is Use for Getting Device Token ID.....
     */

    public String getStoredDeviceToken() {
        // Returns null, not an empty string, when no token has been stored.
        return deviceTokenIdPrefs.getString(KEY_DEVICE_TOKEN, null);
    }

    /* [USER DETAILS PREFERENCES METHODS]
     *
     * PREFS_LOGIN --> Preference for IS_LOGIN !!!
     */

    /**
     * Session for Create Login Session....
     */
    public void createLoginSession() {
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded.
        loginEditor.putBoolean(IS_LOGIN, true);
        loginEditor.commit();
    }

    /*

    | |_ ___ | | _____ _ __
    | __/ _ \| |/ / _ \ '_ \
    | || (_) |   <  __/ | | |
     \__\___/|_|\_\___|_| |_|

    */

    public void storeIsTokenSend(Boolean value) {
        // A null argument throws NullPointerException when it is unboxed for putBoolean.
        sendDeviceTokenIdPrefsEditor.putBoolean(PREFS_SEND_TOKEN, value);
        sendDeviceTokenIdPrefsEditor.commit();
    }

    public Boolean isTokenSend() {
        // False until storeIsTokenSend(true) has been called.
        return sendDeviceTokenIdPrefs.getBoolean(PREFS_SEND_TOKEN, false);
    }

    /**
     * Here, We are Setting the Token To Static Preferences.....
     *
     * @param token Api Token to store, or null to clear it
     */
    public void setToken(TokenResponse token) {
        if (token != null) {
            Gson gson = new Gson();
            // The whole TokenResponse is kept as one JSON string, and getToken must read it back
            // with the same class.
            String json = gson.toJson(token);
            tokenSharedPrefsEditor.putString(PREFS_TOKEN, json);
            tokenSharedPrefsEditor.commit();
        } else {
            tokenSharedPrefsEditor.remove(PREFS_TOKEN);
        }
    }

    /**
     * Here, We are Getting Single Bean Object by Creating the Through Gson Library....
     *
     * @return -- Api Token Object
     */

    public TokenResponse getToken() {
        Gson gson = new Gson();
        String json = tokenSharedPrefs.getString(PREFS_TOKEN, "");
        // Returns null when nothing is stored, since Gson yields null for empty input.
        return gson.fromJson(json, TokenResponse.class);
    }

    /**
     * This is Use for Checking User Is LogIn (true) or Not. (false).....
     *
     * @return Return Boolean Value
     */
    public boolean isLoggedIn() {
        // False until createLoginSession runs, and false again after logoutUser clears the login
        // file.
        return loginPrefs.getBoolean(IS_LOGIN, false);
    }

    /**
     * Return the Stored Username from Preferences....
     *
     * @return Return String value
     */
    public String getUsername() {
        // Returns an empty string when unset, whereas getUserDetails puts null for the same case.
        return detailsPrefs.getString(USERNAME, "");
    }

    /**
     * Return the Stored url from Preferences....
     *
     * @return return String value
     */
    public String getUrl() {
        return detailsPrefs.getString(URL, "");
    }

    /**
     * Return the value stored under the url key, as no password is stored....
     *
     * @return Return String value
     */
    public String getPassword() {
        return detailsPrefs.getString(URL, "");
    }

    /**
     * Clearing Session Details.....
     */

    public void logoutUser() {
        // clear() drops every key in the login file, not only IS_LOGIN.
        loginEditor.clear();
        loginEditor.commit();
        setToken(null);
        tokenSharedPrefsEditor.remove(PREFS_TOKEN);
        // setToken(null) only stages the removal on the shared editor, and this commit writes it.
        tokenSharedPrefsEditor.commit();
        //Selected Course Clear
        selectedCoursePrefsEditor.clear();
        selectedCoursePrefsEditor.commit();
        setSelectedCoursePrefs(null);

    }

    /**
     * Storing User Details such as UserName & uRL......
     *
     * @param username -- Contain Username String value
     * @param url      -- Contain Url String value
     */

    public void storeUserDetails(String username, String url) {
        detailsPrefsEditor.putString(USERNAME, username);
        detailsPrefsEditor.putString(URL, url);
        // Both values are written in this one commit.
        detailsPrefsEditor.commit();
    }

    /**
     * Getting Stored UserName and Url from SharedPreferences....
     *
     * @return return Map<String, String> Details Using Hashmap
     */
    public HashMap<String, String> getUserDetails() {
        //Mapping (PutKey(String) PutValue(String)
        HashMap<String, String> details = new HashMap<String, String>();
        //UserName and its Url
        details.put(USERNAME, detailsPrefs.getString(USERNAME, null));
        // Missing entries map to null, so callers must null-check both values.
        details.put(URL, detailsPrefs.getString(URL, null));
        return details;
    }

    /**
     * Getting State OF Notification [PREFS_NOTIFICATION_STATE]...
     *
     * @return Return boolean Value
     */
    public boolean getNotificationState() {
        // Defaults to false until setNotificationState has stored a value.
        return notificationPrefs.getBoolean(PREFS_NOTIFICATION_STATE, false);
    }


    /**
     * Setting the Boolean Value For User State... [PREFS_NOTIFICATION_STATE]
     *
     * @param status -- Notification State ON / OFF
     */
    public void setNotificationState(Boolean status) {
        // A null status throws NullPointerException when it is unboxed.
        notificationPrefsEditor.putBoolean(PREFS_NOTIFICATION_STATE, status);
        notificationPrefsEditor.commit();
    }

    /**
     * Storing Selected Course by Bean Object in Json Format.... [PREFS_COURSE]
     *
     * @param course -- Contain Course Details Object
     */
    public void setSelectedCoursePrefs(Course course) {
        if (course != null) {
            Gson gson = new Gson();
            String json = gson.toJson(course);
            selectedCoursePrefsEditor.putString(PREFS_COURSE, json);
            selectedCoursePrefsEditor.commit();
        } else {
            // clear() empties the whole course file, not only the PREFS_COURSE key.
            selectedCoursePrefsEditor.clear();
            selectedCoursePrefsEditor.commit();
        }
    }

    /**
     * Retrieving Course Data From Preferences in Json Format (By Bean Class) [PREFS_COURSE]
     *
     * @return return course Details Object
     */
    public Course getSelectedCourse() {
        Gson gson = new Gson();
        String json = selectedCoursePrefs.getString(PREFS_COURSE, "");
        // Returns null when no course is stored, because the empty default parses to null.
        return gson.fromJson(json, Course.class);
    }

    /**
     * Storing Message ArrayList by Bean Object in Json Format.... [PREFS_MESSAGE]
     *
     * @param messageList --
     */
    public void setMessageList(List<Message> messageList) {
        //List Values
        Type type = new TypeToken<List<Message>>() {
        }.getType();
        //Generate Json
        Gson gson = new Gson();
        // The explicit type keeps the element type of the generic list. A null list becomes the
        // JSON text null.
        String json = gson.toJson(messageList, type);
        Log.e("messageList", json);
        messagePrefsEditor.putString(PREFS_MESSAGE, json);
        messagePrefsEditor.commit();
    }

    /**
     * Retrieving Message List From Preferences in Json Format (By Bean Class) [PREFS_MESSAGE]
     *
     * @return return list from getString(String)
     */
    public List<Message> getMessageList() {
        //Retrieving Values in Json format and Stored Data as a String
        Gson gson = new Gson();
        String json = messagePrefs.getString(PREFS_MESSAGE, "");
        Type type = new TypeToken<List<Message>>() {
        }.getType();
        // Returns null when no list was stored or when the stored text is the JSON null.
        return gson.fromJson(json, type);
    }

    /**
     * Return PersonalDetails From SharePrefs with Json Format, [PREFS_PERSONAL_DETAILS]
     *
     * @return PersonalData --
     */
    public PersonalDetails getPersonalDetails() {
        Gson gson = new Gson();
        Log.e("getPersonalDetails", personalDetailsPrefs.getString(PREFS_PERSONAL_DETAILS, ""));
        // Returns null when nothing is stored or after removePersonalDetails.
        return gson.fromJson(personalDetailsPrefs.getString(PREFS_PERSONAL_DETAILS, ""), PersonalDetails.class);
    }

    /**
     * Storing Personal Details in Json Format....
     *
     * @param personalDetails -- Contain Personal Data Object
     */
    public void setPersonalDetails(PersonalDetails personalDetails) {
        //Personal Details To Json
        Gson gson = new Gson();
        String json = gson.toJson(personalDetails);
        Log.e("personalDetails", json);
        personalDetailsPrefsEditor.putString(PREFS_PERSONAL_DETAILS, json);
        personalDetailsPrefsEditor.commit();
    }

    public CollegeCampuses getCollegeDetails() {
        Gson gson = new Gson();
        Log.e("getCollegeDetails", collegeDetailsPrefs.getString(PREFS_COLLEGE_DETAILS, ""));
        // Returns null when no college details have been stored.
        return gson.fromJson(collegeDetailsPrefs.getString(PREFS_COLLEGE_DETAILS, ""), CollegeCampuses.class);
    }

    public void setCollegeDetails(CollegeCampuses collegeDetails) {
        //College Details To Json
        Gson gson = new Gson();
        String json = gson.toJson(collegeDetails);
        Log.e("collegeDetails", json);
        collegeDetailsPrefsEditor.putString(PREFS_COLLEGE_DETAILS, json);
        collegeDetailsPrefsEditor.commit();
    }

    /**
     * Removing PersonalDetails from SharePrefs, [PREFS_PERSONAL_DETAILS]
     */
    public void removePersonalDetails() {
        // Stores an empty string instead of removing the key, so getPersonalDetails then returns
        // null.
        personalDetailsPrefsEditor.putString(PREFS_PERSONAL_DETAILS, "").commit();
    }


    /**
     * Getting Selected Course Search Preferences....
     *
     * @return -- Return CourseSearch Item
     */
    public CourseSearch getSelectedCourseSearchItem() {
        Gson gson = new Gson();
        Log.e("getCourseSearchItem", courseSearchPrefs.getString(PREFS_COURSE_SEARCH, ""));
        // Returns null when no course search item has been stored.
        return gson.fromJson(courseSearchPrefs.getString(PREFS_COURSE_SEARCH, ""), CourseSearch.class);
    }

    /**
     * Setting Selected Course Search Preferences....
     *
     * @param courseSearch --
     */
    public void setSelectedCourseSearchItem(CourseSearch courseSearch) {
        Gson gson = new Gson();
        String json = gson.toJson(courseSearch);
        Log.e("selected course search", json);
        courseSearchPrefsEditor.putString(PREFS_COURSE_SEARCH, json);
        courseSearchPrefsEditor.commit();
    }

    /**
     * Getting Selected Campus from preference....
     *
     * @return -- return selected Campus Item
     */
    public CourseCampus getSelectedCampus() {
        Gson gson = new Gson();
        Log.e("getCampusItem", campusPrefs.getString(PREFS_SELECTED_CAMPUS, ""));
        // Returns null when no campus has been stored.
        return gson.fromJson(campusPrefs.getString(PREFS_SELECTED_CAMPUS, ""), CourseCampus.class);
    }

    /**
     * Setting Selected Campus Item....
     *
     * @param courseCampus -- Contain Campus Item
     */
    public void setSelectedCampus(CourseCampus courseCampus) {
        Gson gson = new Gson();
        String json = gson.toJson(courseCampus);
        Log.e("selected campus", json);
        campusPrefsEditor.putString(PREFS_SELECTED_CAMPUS, json);
        campusPrefsEditor.commit();
    }


    /**
     * Setting Teacher (True) or Student (False)
     *
     * @param isTeacherPortal -- Is Teacher Portal
     */
    public void setIsTeacherPortal(Boolean isTeacherPortal) {
        // A null argument throws NullPointerException when it is unboxed.
        portalTypeEditor.putBoolean(PREFS_PORTAL_TYPE, isTeacherPortal);
        portalTypeEditor.commit();
    }

    /**
     * Getting Is Teacher Portal
     *
     * @return return isTeacherPortal (True) or False
     */
    public Boolean getIsTeacherPortal() {
        // Defaults to false, the student portal, when nothing is stored.
        return portalTypePrefs.getBoolean(PREFS_PORTAL_TYPE, false);
    }


    public void setIsTokenExpired(Boolean isTokenExpired) {
        // A null argument throws NullPointerException when it is unboxed.
        tokenExpiredEditor.putBoolean(PREFS_TOKEN_EXPIRED, isTokenExpired);
        tokenExpiredEditor.commit();
    }

    /**
     * Getting Is Token Expired
     *
     * @return return isTokenExpired (True) or False
     */
    public Boolean getIsTokenExpired() {
        // Defaults to false when no expiry flag has been stored.
        return tokenExpiredPrefs.getBoolean(PREFS_TOKEN_EXPIRED, false);
    }


}
