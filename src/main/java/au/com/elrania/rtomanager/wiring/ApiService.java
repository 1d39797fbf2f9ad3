/*
 * Declares the student-side calls for a Retrofit instance such as the one BaseRetrofitBuilder
 * returns, which turns each method into an HTTP request through create(ApiService.class). token
 * exchanges a username and password for a TokenResponse; only token, providers and register send
 * no authorization header, while the rest pass the given string verbatim, so any scheme prefix
 * must already be in it. Several calls share the cid and cattempt query keys, and the unit and
 * assessment calls add subid and subattempt.
 */
package au.com.elrania.rtomanager.wiring;

import au.com.elrania.rtomanager.activities.ChangePassword.Response.ChangePasswordResponse;
import au.com.elrania.rtomanager.activities.PersonalDetails.Model.PersonalDetails;
import au.com.elrania.rtomanager.activities.Register.Response.RegisterResponse;
import au.com.elrania.rtomanager.activities.RegisterToken.Response.RegisterTokenResponse;
import au.com.elrania.rtomanager.activities.SendMailByStudent.Response.EmailResponse;
import au.com.elrania.rtomanager.activities.SignIn.Token.Response.TokenResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Student-side endpoints with paths from Resources. Calls typed as ResponseBody return the raw
 * body unparsed; only the typed calls go through the Gson converter. No call sets Accept-Encoding:
 * OkHttp asks for gzip itself and unzips the answer only when it did so.
 */
public interface ApiService {
    /**
     * encoded = false makes Retrofit percent-encode each value, so a password containing & or + is
     * sent intact in the form body.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST(Resources.TOKEN)
    Call<TokenResponse> token(
            @Field(value = "grant_type", encoded = false) String grantType,
            @Field(value = "username", encoded = false) String username,
            @Field(value = "password", encoded = false) String password);

    @GET(Resources.PERSONAL_DETAILS)
    Call<PersonalDetails> personalDetails(
            @Header("authorization") String authorization);

    /**
     * A ResponseBody holds the live connection until it is fully read or closed; string() does
     * both, so callers must read or close it.
     */
    @GET(Resources.CAMPUSES)
    Call<ResponseBody> campuses(
            @Header("authorization") String authorization);

    /**
     * type is sent as the type query parameter; a null type leaves it out and the server sees the
     * bare path.
     */
    @GET(Resources.COLLEGE_CAMPUSES)
    Call<ResponseBody> collegeCampuses(
            @Header("authorization") String authorization,
            @Query("type") String type);

    @GET(Resources.COURSE_INTAKES)
    Call<ResponseBody> courseIntakes(
            @Header("authorization") String authorization);

    @GET(Resources.COURSE_SEARCH)
    Call<ResponseBody> courseSearchList(
            @Header("authorization") String authorization);

    /**
     * Both date parameters are plain strings, so the caller decides their format; a null one is
     * left out of the URL.
     */
    @GET(Resources.TIME_TABLE)
    Call<ResponseBody> timeTable(
            @Header("authorization") String authorization,
            @Query("wkdates") String wkdates,
            @Query("classdate") String classdate);

    @GET(Resources.COURSE)
    Call<ResponseBody> course(
            @Header("authorization") String authorization);


    @GET(Resources.SUBJECT_ENROLLMENTS)
    Call<ResponseBody> subjectEnrollments(
            @Header("authorization") String authorization,
            @Query("cid") String cid,
            @Query("cattempt") String cattempt);

    /**
     * Takes the same cid and cattempt as subjectEnrollments plus subid and subattempt.
     */
    @GET(Resources.UNIT_ENROLMENTS)
    Call<ResponseBody> unitEnrolments(
            @Header("authorization") String authorization,
            @Query("cid") String cid,
            @Query("cattempt") String cattempt,
            @Query("subid") String subid,
            @Query("subattempt") String subattempt);


    /**
     * Same four keys as unitEnrolments in another order; Retrofit appends query parameters in
     * declaration order, so only the URL text differs.
     */
    @GET(Resources.ASSESSMENTS)
    Call<ResponseBody> assessments(
            @Header("authorization") String authorization,
            @Query("cattempt") String cattempt,
            @Query("cid") String cid,
            @Query("subattempt") String subattempt,
            @Query("subid") String subid);

    @GET(Resources.ATTENDANCES)
    Call<ResponseBody> attendances(
            @Header("authorization") String authorization,
            @Query("cid") String cid,
            @Query("cattempt") String cattempt);

    @GET(Resources.MESSAGES)
    Call<ResponseBody> messages(
            @Header("authorization") String authorization);

    @GET(Resources.PAYMENT_DUES)
    Call<ResponseBody> paymentDues(
            @Header("authorization") String authorization,
            @Query("cid") String cid,
            @Query("cattempt") String cattempt);

    /**
     * Same form fields as the trainer-side changePassword, and the path constant resolves to the
     * same relative path.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST(Resources.CHANGE_PASSWORD)
    Call<ChangePasswordResponse> changePassword(
            @Header("authorization") String authorization,
            @Field("oldpassword") String oldPassword,
            @Field("newpassword") String newPassword,
            @Field("confirmpassword") String confirmPassword);

    @FormUrlEncoded
    @POST(Resources.PROVIDERS)
    Call<ResponseBody> providers(@Field("") String appAccessToken);

    @GET(Resources.NEWS_REMINDERS)
    Call<ResponseBody> newsReminders(@Header("authorization") String authorization);

    /**
     * Sends no authorization header; each field value is percent-encoded into the form body, and a
     * null one is omitted.
     */
    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST(Resources.CREATE)
    Call<RegisterResponse> register(@Field("Username") String userName,
                                    @Field("ProviderURL") String providerURL,
                                    @Field("AppAccessToken") String appAccessToken,
                                    @Field("Email") String email,
                                    @Field("Password") String password,
                                    @Field("ConfirmPassword") String confirmPassword);

    /**
     * Sends the device token with the given authorization; DeviceType and RegistrationAction are
     * free strings, so the caller must supply values the server accepts.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST(Resources.REGISTER_TOKEN)
    Call<RegisterTokenResponse> registerToken(@Header("authorization") String authorization,
                                              @Field("UserName") String userName,
                                              @Field("DeviceToken") String deviceToken,
                                              @Field("DeviceType") String deviceType,
                                              @Field("RegistrationAction") String registrationAction,
                                              @Field("ApplicationUrl") String applicationUrl);

    /**
     * A POST with no body: every argument goes into the URL query string, percent-encoded by
     * Retrofit, and a null argument is left out.
     */
    @POST(Resources.EMAIL)
    Call<EmailResponse> emailSendByStudent(@Header("authorization") String authorization,
                                    @Query("StudentID") String studentId,
                                    @Query("Status") String status,
                                    @Query("Comments") String comments,
                                    @Query("warning") String warning,
                                    @Query("Recipient") String recipient,
                                    @Query("sender") String sender,
                                    @Query("topic") String topic);
}
