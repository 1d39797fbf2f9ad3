package au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Presenter;

import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Request.CampusesRequest;
import au.com.elrania.rtomanager.base.BasePresenter;

/**
 * Interface that provides methods for requesting for Campuses Details
 */
public interface CampusesPresenter extends BasePresenter {

    /**
     * Starts the campuses call, using the Authorization value carried by the request.
     */
    void request(CampusesRequest campusesRequest);
}
