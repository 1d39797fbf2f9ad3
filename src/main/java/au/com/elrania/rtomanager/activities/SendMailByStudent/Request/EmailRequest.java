/*
 * Carries the eight fields of a student email request, which the presenter reads back through the
 * getters and passes one by one to the service call. The serialized names mix capitalised and
 * lowercase keys, and these exact strings are the names Gson uses for the fields. The shown flow
 * sets every field through the constructor and never calls a setter.
 */
package au.com.elrania.rtomanager.activities.SendMailByStudent.Request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailRequest implements Serializable {

    /**
     * Holds the whole header value, token type and access token together.
     */
    @SerializedName("authorization")
    private String authorization;

    @SerializedName("StudentID")
    private String StudentID;

    @SerializedName("Status")
    private String Status;

    @SerializedName("Comments")
    private String Comments;

    @SerializedName("warning")
    private String warning;

    @SerializedName("Recipient")
    private String Recipient;

    @SerializedName("sender")
    private String sender;

    @SerializedName("topic")
    private String topic;

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getStudentID() {
        return StudentID;
    }

    public void setStudentID(String studentID) {
        StudentID = studentID;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getRecipient() {
        return Recipient;
    }

    public void setRecipient(String recipient) {
        Recipient = recipient;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * All eight arguments are Strings, so order matters: EmailDialog passes the auth header,
     * student id, status, the built body as comments, warning, recipient, sender and the prefixed
     * subject as topic.
     */
    public EmailRequest(String authorization, String studentID, String status, String comments, String warning, String recipient, String sender, String topic) {
        this.authorization = authorization;
        StudentID = studentID;
        Status = status;
        Comments = comments;
        this.warning = warning;
        Recipient = recipient;
        this.sender = sender;
        this.topic = topic;
    }
}
