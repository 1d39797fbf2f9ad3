/*
 * Request body for sending one SMS. Gson writes the message under the JSON key named in its
 * SerializedName and the recipients under MobileNumberLists. Each recipient is a
 * MobileNumberDetail pairing a number with a student id.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.sms;

import au.com.elrania.rtomanager.teacher_portal.module.communication.sms.model.MobileNumberDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SMSRequest implements Serializable {
    @SerializedName("MesageText")
    @Expose
    private String messageText;
    /**
     * Holds the list passed to the constructor itself, not a copy, so later changes to that list
     * change what is sent.
     */
    @SerializedName("MobileNumberLists")
    @Expose
    private List<MobileNumberDetail> mobileNumberListsList = null;

    public SMSRequest(String messageText, List<MobileNumberDetail> mobileNumberLists) {
        this.messageText = messageText;
        this.mobileNumberListsList = mobileNumberLists;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public List<MobileNumberDetail> getMobileNumberListsList() {
        return mobileNumberListsList;
    }

    public void setMobileNumberListsList(List<MobileNumberDetail> mobileNumberListsList) {
        this.mobileNumberListsList = mobileNumberListsList;
    }

}
