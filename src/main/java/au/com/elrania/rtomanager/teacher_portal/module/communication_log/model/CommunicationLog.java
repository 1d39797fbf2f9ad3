/*
 * Holds one entry of the trainer's communication log, filled by Gson from the JSON keys named in
 * each SerializedName and read back through getters that return the fields as they arrived. Every
 * value except the nested email is a plain String, so the date is neither parsed nor checked here,
 * and whoever displays it must parse or format it.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication_log.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One sent email or SMS. CommentDateTime is "yyyy-MM-dd'T'HH:mm:ss". An email carries its
 * CommentsModel; an SMS has none and its text is in Comments.
 */
public class CommunicationLog implements Serializable {
    @SerializedName("StudentName")
    @Expose
    private String studentName;
    @SerializedName("Topic")
    @Expose
    private String topic;
    @SerializedName("Recipient")
    @Expose
    private String recipient;
    @SerializedName("Comments")
    @Expose
    private String comments;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("CommentDateTime")
    @Expose
    private String commentDateTime;
    /**
     * CommentsModel implements Serializable too, because serializing an email entry writes this
     * nested object and would throw NotSerializableException otherwise; an SMS entry, whose model
     * is null, writes only the null.
     */
    @SerializedName("CommentsModel")
    @Expose
    private CommentsModel commentsModel;

    /**
     * Assigns each argument with no checks, so nulls reach the getters; Gson does not call this
     * constructor but sets the fields itself by reflection.
     */
    public CommunicationLog(String studentName, String topic, String recipient, String comments,
                            String status, String commentDateTime, CommentsModel commentsModel) {
        this.studentName = studentName;
        this.topic = topic;
        this.recipient = recipient;
        this.comments = comments;
        this.status = status;
        this.commentDateTime = commentDateTime;
        this.commentsModel = commentsModel;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getTopic() {
        return topic;
    }

    public String getRecipient() {
        return recipient;
    }

    public String getComments() {
        return comments;
    }

    public String getStatus() {
        return status;
    }

    public String getCommentDateTime() {
        return commentDateTime;
    }

    /**
     * Null for an SMS entry, so check it before reading the subject or body.
     */
    public CommentsModel getCommentsModel() {
        return commentsModel;
    }

    /**
     * The email a log entry was for.
     */
    public static class CommentsModel implements Serializable {
        @SerializedName("SendTo")
        @Expose
        private String sendTo;
        @SerializedName("Subject")
        @Expose
        private String subject;
        @SerializedName("Body")
        @Expose
        private String body;

        public CommentsModel(String sendTo, String subject, String body) {
            this.sendTo = sendTo;
            this.subject = subject;
            this.body = body;
        }

        public String getSendTo() {
            return sendTo;
        }

        public String getSubject() {
            return subject;
        }

        public String getBody() {
            return body;
        }
    }
}
