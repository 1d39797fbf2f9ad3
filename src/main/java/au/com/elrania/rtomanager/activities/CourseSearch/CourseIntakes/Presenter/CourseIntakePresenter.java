package au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Presenter;

import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Request.CourseIntakeRequest;
import au.com.elrania.rtomanager.base.BasePresenter;

/**
 * Interface that provides methods for requesting for CourseIntake Details
 */
public interface CourseIntakePresenter extends BasePresenter {

    /**
     * Starts the course intakes call with the Authorization value taken from the request.
     */
    void request(CourseIntakeRequest courseIntakeRequest);
}
