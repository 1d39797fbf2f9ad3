/*
 * View contract for assessments that extends BaseView with one callback receiving the loaded list
 * of Assessment objects.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Assessment.View;

import au.com.elrania.rtomanager.activities.CourseEnroled.Assessment.Model.Assessment;
import au.com.elrania.rtomanager.base.BaseView;

import java.util.List;

public interface AssessmentsView extends BaseView {

    void onAssessmentsSuccess(List<Assessment> assessmentsList);
}
