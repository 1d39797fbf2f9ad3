/*
 * Declares the call that starts loading notices; stopRequest and other shared calls come from
 * BasePresenter.
 */
package au.com.elrania.rtomanager.activities.GeneralNotices.Presenter;

import au.com.elrania.rtomanager.activities.GeneralNotices.Request.NoticeRequest;
import au.com.elrania.rtomanager.base.BasePresenter;

public interface NewsRemindersPresenter extends BasePresenter {

    public void request(NoticeRequest newsRequest);

}
