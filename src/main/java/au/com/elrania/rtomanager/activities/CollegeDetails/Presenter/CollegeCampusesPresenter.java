/*
 * Contract for starting a college campuses request, with the shared presenter contract from
 * BasePresenter.
 */
package au.com.elrania.rtomanager.activities.CollegeDetails.Presenter;

import au.com.elrania.rtomanager.activities.CollegeDetails.Request.CollegeCampusesRequest;
import au.com.elrania.rtomanager.base.BasePresenter;

public interface CollegeCampusesPresenter extends BasePresenter {

    void collegeDetailsRequest(CollegeCampusesRequest collegeCampusesRequest);
}
