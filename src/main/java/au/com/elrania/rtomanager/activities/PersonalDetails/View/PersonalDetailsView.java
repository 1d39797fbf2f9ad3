/*
 * View callbacks for personal details; success delivers the parsed record, which may be null, and
 * progress and error callbacks come from BaseView.
 */
package au.com.elrania.rtomanager.activities.PersonalDetails.View;

import au.com.elrania.rtomanager.activities.PersonalDetails.Model.PersonalDetails;
import au.com.elrania.rtomanager.base.BaseView;

public interface PersonalDetailsView extends BaseView
{
    void onPersonalDetailsSuccess(PersonalDetails personalDetails);
}
