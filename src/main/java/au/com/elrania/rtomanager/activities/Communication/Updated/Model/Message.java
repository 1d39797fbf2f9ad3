/*
 * Holds one communication record as delivered by the server. Gson fills the private fields by
 * matching the JSON keys named in each @SerializedName, and the getters and setters read and
 * replace them one at a time. Every value, including the attempt and the timestamp, is kept as a
 * String exactly as received, so any parsing or formatting is left to the caller. Because the
 * class implements Serializable, a record can be put in a Bundle or passed as an Intent extra.
 */
package au.com.elrania.rtomanager.activities.Communication.Updated.Model;

import android.text.Html;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Message implements Serializable {


    /**
     * Each annotation fixes the JSON key for its field, so renaming a Java field does not change
     * which key fills it.
     */
    @SerializedName("CommunicationType")
    private String CommunicationType;

    @SerializedName("CourseAttempt")
    private String CourseAttempt;

    @SerializedName("CourseId")
    private String CourseId;

    @SerializedName("Id")
    private String Id;

    @SerializedName("LinkId")
    private String LinkId;

    /**
     * Stored as received. getMessage treats it as HTML only for its log line, and callers still
     * get the unconverted text.
     */
    @SerializedName("Message")
    private String Message;

    @SerializedName("Recipient")
    private String Recipient;

    @SerializedName("Sender")
    private String Sender;

    @SerializedName("SourceId")
    private String SourceId;

    @SerializedName("Status")
    private String Status;

    @SerializedName("StudentId")
    private String StudentId;

    /**
     * Kept as text. Nothing in this class parses or checks its format.
     */
    @SerializedName("TimeStamp")
    private String TimeStamp;

    @SerializedName("Topic")
    private String Topic;

    public String getCommunicationType() {
        return CommunicationType;
    }

    public void setCommunicationType(String communicationType) {
        CommunicationType = communicationType;
    }

    public String getCourseAttempt() {
        return CourseAttempt;
    }

    public void setCourseAttempt(String courseAttempt) {
        CourseAttempt = courseAttempt;
    }

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getLinkId() {
        return LinkId;
    }

    public void setLinkId(String linkId) {
        LinkId = linkId;
    }

    /**
     * Besides returning the raw value, each call parses Message as HTML and logs the plain text,
     * so every read pays for a parse. A message without a body logs an empty text and returns
     * null.
     */
    public String getMessage() {
        Log.e("test", Html.fromHtml(Message == null ? "" : Message).toString());
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getRecipient() {
        return Recipient;
    }

    public void setRecipient(String recipient) {
        Recipient = recipient;
    }

    public String getSender() {
        return Sender;
    }

    public void setSender(String sender) {
        Sender = sender;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    public String getTopic() {
        return Topic;
    }

    public void setTopic(String topic) {
        Topic = topic;
    }


    /**
     * Sets all thirteen fields in declaration order and stores each argument as given, with no
     * null checks. This is the only constructor and it takes arguments, so Gson builds instances
     * without calling it. Fields missing from the JSON therefore stay null.
     */
    public Message(String communicationType, String courseAttempt, String courseId, String id, String linkId, String message, String recipient, String sender, String sourceId, String status, String studentId, String timeStamp, String topic) {
        CommunicationType = communicationType;
        CourseAttempt = courseAttempt;
        CourseId = courseId;
        Id = id;
        LinkId = linkId;
        Message = message;
        Recipient = recipient;
        Sender = sender;
        SourceId = sourceId;
        Status = status;
        StudentId = studentId;
        TimeStamp = timeStamp;
        Topic = topic;
    }

}
