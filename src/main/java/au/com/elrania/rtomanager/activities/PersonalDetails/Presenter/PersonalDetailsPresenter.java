/*
 * Presenter contract for fetching personal details, with request starting the fetch and
 * cancellation inherited from BasePresenter.
 */
package au.com.elrania.rtomanager.activities.PersonalDetails.Presenter;

import au.com.elrania.rtomanager.activities.PersonalDetails.Request.PersonalDetailsRequest;
import au.com.elrania.rtomanager.base.BasePresenter;

public interface PersonalDetailsPresenter extends BasePresenter
{
    void request(PersonalDetailsRequest personalDetailsRequest);
}
