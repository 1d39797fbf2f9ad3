/*
 * Adds to BaseView the callback that receives the parsed course list after a successful search.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.Search.View;

import au.com.elrania.rtomanager.activities.CourseSearch.Search.Model.CourseSearch;
import au.com.elrania.rtomanager.base.BaseView;

import java.util.List;

public interface CourseView extends BaseView {

    void onCourseSuccess(List<CourseSearch> courseSearches);
}
