/*
 * Wraps a list of Campuses in one object: the constructor sets it and the getter and setter read
 * or replace it, with no copying or null checks.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Response;

import au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Model.Campuses;

import java.util.List;

public class CampusesResponse {
    private List<Campuses> campusesList;

    public List<Campuses> getCampusesList() {
        return campusesList;
    }

    public void setCampusesList(List<Campuses> campusesList) {
        this.campusesList = campusesList;
    }

    public CampusesResponse(List<Campuses> campusesList) {
        this.campusesList = campusesList;
    }
}
