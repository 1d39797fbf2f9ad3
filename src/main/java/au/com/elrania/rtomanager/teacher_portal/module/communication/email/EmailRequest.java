package au.com.elrania.rtomanager.teacher_portal.module.communication.email;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson body of the trainer's email. To and Cc are comma-separated addresses, StudentIds a
 * comma-separated id list; Bcc and Attachment are sent as given, "" and null today.
 */
public class EmailRequest {
    @SerializedName("To")
    @Expose
    private String to;
    @SerializedName("Cc")
    @Expose
    private String cc;
    @SerializedName("Bcc")
    @Expose
    private String bcc;
    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("Body")
    @Expose
    private String body;
    @SerializedName("StudentIds")
    @Expose
    private String studentIds;
    @SerializedName("Attachment")
    @Expose
    private String attachment;

    public EmailRequest(String to, String cc, String bcc, String subject, String body, String studentIds, String attachment) {
        this.to = to;
        this.cc = cc;
        this.bcc = bcc;
        this.subject = subject;
        this.body = body;
        this.studentIds = studentIds;
        this.attachment = attachment;
    }
}
