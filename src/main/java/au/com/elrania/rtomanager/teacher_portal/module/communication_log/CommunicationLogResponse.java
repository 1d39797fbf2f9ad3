package au.com.elrania.rtomanager.teacher_portal.module.communication_log;

import au.com.elrania.rtomanager.teacher_portal.module.communication_log.model.CommunicationLog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The trainer's sent emails and SMS, under "Data"; the list may be null.
 */
public class CommunicationLogResponse {
    @SerializedName("Data")
    @Expose
    private List<CommunicationLog> data;

    public CommunicationLogResponse(List<CommunicationLog> data) {
        this.data = data;
    }

    public List<CommunicationLog> getData() {
        return data;
    }
}
