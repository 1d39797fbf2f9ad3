/*
 * Screen callbacks for notices; onNoticeSuccess receives the parsed list, and other states come
 * from BaseView.
 */
package au.com.elrania.rtomanager.activities.GeneralNotices.View;

import au.com.elrania.rtomanager.activities.GeneralNotices.Model.Notice;
import au.com.elrania.rtomanager.base.BaseView;

import java.util.List;

public interface NewsRemindersView extends BaseView {

    void onNoticeSuccess(List<Notice> notices);

}
