/*
 * Presenter contract for sending a student email; request takes the prepared fields and starts the
 * call.
 */
package au.com.elrania.rtomanager.activities.SendMailByStudent.Presenter;

import au.com.elrania.rtomanager.activities.SendMailByStudent.Request.EmailRequest;
import au.com.elrania.rtomanager.base.BasePresenter;

public interface EmailPresenter extends BasePresenter {

    public void request(EmailRequest params);

}
