/*
 * Declares the trainer-side backend calls as a Retrofit interface, with paths written inline and
 * resolved relative to the Retrofit base URL. Every method takes the authorization header value
 * verbatim, so any scheme prefix must already be in the string. The student search calls narrow
 * step by step: terms by semester, classes by semester and term, then students by class id and
 * week. Each method returns an unsent Call that runs once, on execute() or enqueue().
 */
package au.com.elrania.rtomanager.teacher_portal.network;

import au.com.elrania.rtomanager.activities.ChangePassword.Response.ChangePasswordResponse;
import au.com.elrania.rtomanager.teacher_portal.module.communication.email.EmailRequest;
import au.com.elrania.rtomanager.teacher_portal.module.communication.email.EmailResponse;
import au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.classes.ClassResponse;
import au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.semesters.SemesterResponse;
import au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.terms.TermResponse;
import au.com.elrania.rtomanager.teacher_portal.module.communication.sms.SMSRequest;
import au.com.elrania.rtomanager.teacher_portal.module.communication.sms.SMSResponse;
import au.com.elrania.rtomanager.teacher_portal.module.communication.student_list.StudentListResponse;
import au.com.elrania.rtomanager.teacher_portal.module.communication_log.CommunicationLogResponse;
import au.com.elrania.rtomanager.teacher_portal.module.profile.ProfileResponse;
import au.com.elrania.rtomanager.teacher_portal.module.profile.profile_update.ProfileUpdateRequest;
import au.com.elrania.rtomanager.teacher_portal.module.profile.profile_update.ProfileUpdateResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiServiceTP {

    @GET("api/Trainer/PersonalDetails")
    Call<ProfileResponse> getProfileTP(@Header("authorization") String authorization);

    @POST("api/Trainer/UpdateProfile")
    Call<ProfileUpdateResponse> updateProfileTP(@Header("authorization") String authorization,
                                          @Body ProfileUpdateRequest request);

    @GET("api/Trainer/Semester")
    Call<SemesterResponse> getSemeters(
            @Header("authorization") String authorization);

    @GET("api/Trainer/Term")
    Call<TermResponse> getTerms(
            @Header("authorization") String authorization,
            @Query("Semester") String Semester);

    @GET("api/Trainer/ClassDetails")
    Call<ClassResponse> getClasses(
            @Header("authorization") String authorization,
            @Query("Semester") String Semester,
            @Query("Term") String Term);

    /**
     * classId and week are plain strings, so whatever format the server expects must be produced
     * by the caller.
     */
    @GET("api/Trainer/StudentsListByClassDetails")
    Call<StudentListResponse> getStudentList(
            @Header("authorization") String authorization,
            @Query("classId") String classId,
            @Query("Week") String week);

    /**
     * Sends the three passwords as a form-encoded body; Retrofit percent-encodes each value, so a
     * password containing & or = arrives intact.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("api/Account/ChangePassword")
    Call<ChangePasswordResponse> changePassword(
            @Header("authorization") String authorization,
            @Field("oldpassword") String oldPassword,
            @Field("newpassword") String newPassword,
            @Field("confirmpassword") String confirmPassword);

    @GET("api/Trainer/StaffCommLog")
    Call<CommunicationLogResponse> getCommunicationLog(
            @Header("authorization") String authorization);

    /**
     * Email and SMS sends carry their content as a request object serialized into the body by the
     * Retrofit converter, not as form fields or query parameters.
     */
    @POST("api/RTO/EMail/Send")
    Call<EmailResponse> sendEmail(@Header("authorization") String authorization,
                                  @Body EmailRequest request);

    @POST("api/RTO/SMS/Send")
    Call<SMSResponse> sendSMS(@Header("authorization") String authorization,
                              @Body SMSRequest request);
}
