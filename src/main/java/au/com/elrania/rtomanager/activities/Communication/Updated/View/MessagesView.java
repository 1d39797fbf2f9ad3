/*
 * Receives the parsed message list. Progress and error callbacks come from BaseView.
 */
package au.com.elrania.rtomanager.activities.Communication.Updated.View;

import au.com.elrania.rtomanager.activities.Communication.Updated.Model.Message;
import au.com.elrania.rtomanager.base.BaseView;

import java.util.List;

public interface MessagesView extends BaseView {
    void onMessagesSuccess(List<Message> messages);
}
