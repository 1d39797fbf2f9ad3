/*
 * Holds one person's profile and address as plain strings, filled either by Gson from JSON or by
 * the all-argument constructor. The JSON keys are the exact capitalised names in the
 * @SerializedName annotations, so a key from the server that matches none of them is ignored and
 * the matching field stays null. The getters and setters only read and write the fields, with no
 * trimming, validation or null checks, so any value, null included, passes straight through. The
 * class implements Serializable, so a whole record can go through Java serialization in one piece.
 */
package au.com.elrania.rtomanager.activities.PersonalDetails.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * There is no no-argument constructor, so Gson creates instances without running the constructor
 * below, and every field missing from the JSON is left null rather than set to a default.
 */
public class PersonalDetails implements Serializable
{

    /**
     * The annotation value, not the Java field name, is the JSON key, and it is matched case for
     * case, so "buildingPropertyName" in the JSON would not fill this field.
     */
    @SerializedName("BuildingPropertyName")
    private String BuildingPropertyName;

    @SerializedName("CollegeEmail")
    private String CollegeEmail;

    @SerializedName("Country")
    private String Country;

    @SerializedName("CountryBirth")
    private String CountryBirth;

    /**
     * The date of birth stays a raw string; nothing here parses it, so its format is whatever the
     * JSON holds.
     */
    @SerializedName("DoB")
    private String DoB;

    @SerializedName("Email")
    private String Email;

    @SerializedName("FirstName")
    private String FirstName;

    @SerializedName("FlatUnitDetails")
    private String FlatUnitDetails;

    @SerializedName("Gender")
    private String Gender;

    @SerializedName("LastName")
    private String LastName;

    @SerializedName("Mobile")
    private String Mobile;

    @SerializedName("Nationality")
    private String Nationality;

    @SerializedName("Phone")
    private String Phone;

    @SerializedName("PostCode")
    private String PostCode;

    @SerializedName("State")
    private String State;

    @SerializedName("StreetName")
    private String StreetName;

    @SerializedName("StreetNumber")
    private String StreetNumber;

    /**
     * The student id is a string, with no numeric conversion, so it is kept exactly as received.
     */
    @SerializedName("StudentId")
    private String StudentId;

    @SerializedName("Suburb")
    private String Suburb;

    @SerializedName("Title")
    private String Title;

    @SerializedName("UserName")
    private String UserName;

    @SerializedName("WorkPhone")
    private String WorkPhone;


    /**
     * Each accessor pair below returns or replaces one field as given; a null or empty value is
     * stored and returned unchanged.
     */
    public String getBuildingPropertyName() {
        return BuildingPropertyName;
    }

    public void setBuildingPropertyName(String buildingPropertyName) {
        BuildingPropertyName = buildingPropertyName;
    }

    public String getCollegeEmail() {
        return CollegeEmail;
    }

    public void setCollegeEmail(String collegeEmail) {
        CollegeEmail = collegeEmail;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getCountryBirth() {
        return CountryBirth;
    }

    public void setCountryBirth(String countryBirth) {
        CountryBirth = countryBirth;
    }

    public String getDoB() {
        return DoB;
    }

    public void setDoB(String doB) {
        DoB = doB;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getFlatUnitDetails() {
        return FlatUnitDetails;
    }

    public void setFlatUnitDetails(String flatUnitDetails) {
        FlatUnitDetails = flatUnitDetails;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getNationality() {
        return Nationality;
    }

    public void setNationality(String nationality) {
        Nationality = nationality;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String postCode) {
        PostCode = postCode;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getStreetName() {
        return StreetName;
    }

    public void setStreetName(String streetName) {
        StreetName = streetName;
    }

    public String getStreetNumber() {
        return StreetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        StreetNumber = streetNumber;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getSuburb() {
        return Suburb;
    }

    public void setSuburb(String suburb) {
        Suburb = suburb;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getWorkPhone() {
        return WorkPhone;
    }

    public void setWorkPhone(String workPhone) {
        WorkPhone = workPhone;
    }


    /**
     * All twenty-two parameters are Strings taken in field-declaration order, so two swapped
     * arguments, such as email and collegeEmail, still compile and silently land in the wrong
     * fields.
     */
    public PersonalDetails(String buildingPropertyName, String collegeEmail, String country, String countryBirth, String doB, String email, String firstName, String flatUnitDetails, String gender, String lastName, String mobile, String nationality, String phone, String postCode, String state, String streetName, String streetNumber, String studentId, String suburb, String title, String userName, String workPhone) {
        BuildingPropertyName = buildingPropertyName;
        CollegeEmail = collegeEmail;
        Country = country;
        CountryBirth = countryBirth;
        DoB = doB;
        Email = email;
        FirstName = firstName;
        FlatUnitDetails = flatUnitDetails;
        Gender = gender;
        LastName = lastName;
        Mobile = mobile;
        Nationality = nationality;
        Phone = phone;
        PostCode = postCode;
        State = state;
        StreetName = streetName;
        StreetNumber = streetNumber;
        StudentId = studentId;
        Suburb = suburb;
        Title = title;
        UserName = userName;
        WorkPhone = workPhone;
    }
}
