/*
 * Pairs a phone number with a student id, which Gson writes under "Mobile" and "StudentId". With
 * no getters, only serialization reads these values.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.sms.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One SMS recipient in SMSRequest's "MobileNumberLists".
 */
public class MobileNumberDetail implements Serializable {
    @SerializedName("Mobile")
    @Expose
    private String mobile;
    @SerializedName("StudentId")
    @Expose
    private String studentId;

    /**
     * Both values are stored as given, including an empty mobile.
     */
    public MobileNumberDetail(String mobile, String studentId) {
        this.mobile = mobile;
        this.studentId = studentId;
    }
}
