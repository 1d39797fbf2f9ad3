/*
 * Callbacks for the email send: success gets the parsed reply body, failure gets an ErrorMessage
 * parsed from a non-2xx error body.
 */
package au.com.elrania.rtomanager.activities.SendMailByStudent.View;

import au.com.elrania.rtomanager.activities.SendMailByStudent.Response.EmailResponse;
import au.com.elrania.rtomanager.base.BaseView;
import au.com.elrania.rtomanager.pojo.ErrorMessage;

public interface EmailView extends BaseView {

    public void onEmailSentSuccess(EmailResponse response);

    public void onEmailSentFailure(ErrorMessage errorMessage);
}
