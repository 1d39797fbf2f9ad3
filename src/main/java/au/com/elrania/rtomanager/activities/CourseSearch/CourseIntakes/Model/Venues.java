/*
 * Holds one venue's address and contact number. VenuesAdapter reads it to fill a row and to dial,
 * and passes it whole to MapsActivity as the "campusVenues" Serializable extra. There are no
 * @SerializedName annotations, so when Gson fills it as part of Campuses, the JSON keys must equal
 * the field names exactly, leading capital letters included.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.CourseIntakes.Model;

import java.io.Serializable;

public class Venues implements Serializable {

    /**
     * Renaming any field changes both the JSON key Gson looks for and the serialized form carried
     * in an Intent.
     */
    private String VenueCode;
    private String CampusId;
    private String VenueName;
    private String BuildingName;
    private String FlatUnitDetail;
    /**
     * VenuesAdapter calls length() on StreetNumber, so it must not be null for a bound venue. For
     * example, "12" with Suburb "X" shows "12, X", while an empty number shows just "X".
     */
    private String StreetNumber;
    private String StreetName;
    private String Suburb;
    private String State;
    private String Postcode;
    private String Country;
    /**
     * The adapter puts ContactNo after "tel:" unchanged when it dials, so any spaces or symbols in
     * it reach the dialer as they are.
     */
    private String ContactNo;


    public String getVenueCode() {
        return VenueCode;
    }

    public void setVenueCode(String venueCode) {
        VenueCode = venueCode;
    }

    public String getCampusId() {
        return CampusId;
    }

    public void setCampusId(String campusId) {
        CampusId = campusId;
    }

    public String getVenueName() {
        return VenueName;
    }

    public void setVenueName(String venueName) {
        VenueName = venueName;
    }

    public String getBuildingName() {
        return BuildingName;
    }

    public void setBuildingName(String buildingName) {
        BuildingName = buildingName;
    }

    public String getFlatUnitDetail() {
        return FlatUnitDetail;
    }

    public void setFlatUnitDetail(String flatUnitDetail) {
        FlatUnitDetail = flatUnitDetail;
    }

    public String getStreetNumber() {
        return StreetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        StreetNumber = streetNumber;
    }

    public String getStreetName() {
        return StreetName;
    }

    public void setStreetName(String streetName) {
        StreetName = streetName;
    }

    public String getSuburb() {
        return Suburb;
    }

    public void setSuburb(String suburb) {
        Suburb = suburb;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getPostcode() {
        return Postcode;
    }

    public void setPostcode(String postcode) {
        Postcode = postcode;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    /**
     * The parameter order must match the field list; all twelve are Strings, so swapping two still
     * compiles without error.
     */
    public Venues(String venueCode, String campusId, String venueName, String buildingName,
                  String flatUnitDetail, String streetNumber, String streetName,
                  String suburb, String state, String postcode, String country, String contactNo) {

        VenueCode = venueCode;
        CampusId = campusId;
        VenueName = venueName;
        BuildingName = buildingName;
        FlatUnitDetail = flatUnitDetail;
        StreetNumber = streetNumber;
        StreetName = streetName;
        Suburb = suburb;
        State = state;
        Postcode = postcode;
        Country = country;
        ContactNo = contactNo;
    }

}
