/*
 * Adds to BaseView one success callback that hands the implementer the list of CourseUnit objects
 * a request returned.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Unit.View;

import au.com.elrania.rtomanager.activities.CourseEnroled.Unit.Model.CourseUnit;
import au.com.elrania.rtomanager.base.BaseView;

import java.util.List;

public interface UnitEnrolmentsView extends BaseView {
    void onUnitEnrolmentsSuccess(List<CourseUnit> courseUnits);
}
