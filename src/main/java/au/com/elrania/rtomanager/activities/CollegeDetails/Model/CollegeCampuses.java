/*
 * Holds one college campus as decoded by Gson. Each field is bound to a JSON key of the same
 * spelling through @SerializedName. The class implements Serializable, so the fragment can pass a
 * whole campus to MapsActivity as an Intent extra. There is one all-fields constructor plus a
 * getter and setter for each of the eleven string fields, and none of them check or change values.
 */
package au.com.elrania.rtomanager.activities.CollegeDetails.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CollegeCampuses implements Serializable {

    /**
     * The key matching is case-sensitive, so "address" in the JSON would leave this field null.
     */
    @SerializedName("Address")
    private String Address;

    @SerializedName("CollegeName")
    private String CollegeName;

    @SerializedName("ContactEmail")
    private String ContactEmail;

    @SerializedName("ContactNo")
    private String ContactNo;

    @SerializedName("Country")
    private String Country;

    @SerializedName("CRICOSNumber")
    private String CRICOSNumber;

    @SerializedName("Postcode")
    private String Postcode;

    @SerializedName("RTONumber")
    private String RTONumber;

    @SerializedName("State")
    private String State;

    @SerializedName("Suburb")
    private String Suburb;

    @SerializedName("Website")
    private String Website;

    /**
     * All eleven parameters are Strings, so swapping two of them still compiles. Callers must
     * follow the field order: address, name, email, phone, country, CRICOS, postcode, RTO, state,
     * suburb, website.
     */
    public CollegeCampuses(String address, String collegeName, String contactEmail, String contactNo, String country, String CRICOSNumber, String postcode, String RTONumber, String state, String suburb, String website) {
        Address = address;
        CollegeName = collegeName;
        ContactEmail = contactEmail;
        ContactNo = contactNo;
        Country = country;
        // "this." is needed here and for RTONumber because the parameter has the same name as the
        // field. The other fields differ from their parameters in case.
        this.CRICOSNumber = CRICOSNumber;
        Postcode = postcode;
        this.RTONumber = RTONumber;
        State = state;
        Suburb = suburb;
        Website = website;
    }

    public String getCRICOSNumber() {
        return CRICOSNumber;
    }

    public void setCRICOSNumber(String CRICOSNumber) {
        this.CRICOSNumber = CRICOSNumber;
    }

    public String getRTONumber() {
        return RTONumber;
    }

    public void setRTONumber(String RTONumber) {
        this.RTONumber = RTONumber;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getPostcode() {
        return Postcode;
    }

    public void setPostcode(String postcode) {
        Postcode = postcode;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getSuburb() {
        return Suburb;
    }

    public void setSuburb(String suburb) {
        Suburb = suburb;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * The "campus name" accessors read and write the CollegeName field, which Gson fills from the
     * "CollegeName" key.
     */
    public String getCampusName() {
        return CollegeName;
    }

    public void setCampusName(String campusName) {
        CollegeName = campusName;
    }

    public String getContactEmail() {
        return ContactEmail;
    }

    public void setContactEmail(String contactEmail) {
        ContactEmail = contactEmail;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }
}
