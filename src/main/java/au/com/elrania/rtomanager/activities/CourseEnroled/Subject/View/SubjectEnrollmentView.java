/*
 * Callback that delivers the list of CourseResults once the request succeeds.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Subject.View;

import au.com.elrania.rtomanager.activities.CourseEnroled.Subject.Model.CourseResults;
import au.com.elrania.rtomanager.base.BaseView;

import java.util.List;

public interface SubjectEnrollmentView extends BaseView {

    void onResultListSuccess(List<CourseResults> courseResults);
}
