package au.com.elrania.rtomanager.activities.Communication.Old.Message;

import au.com.elrania.rtomanager.activities.Communication.Updated.Model.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries a message list through a fragment's arguments Bundle. It keeps its own ArrayList copy,
 * so it stays Serializable whatever list type it was given.
 */
public class MessageListHolder implements Serializable {
    private final ArrayList<Message> messageList;

    public MessageListHolder(List<Message> messageList) {
        this.messageList = messageList == null ? new ArrayList<>() : new ArrayList<>(messageList);
    }

    public List<Message> getMessageList() {
        return messageList;
    }
}
