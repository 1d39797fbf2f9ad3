/*
 * Carries the trainer's name, contact and address details, filled by Gson from the keys in each
 * SerializedName and handed out through read-only getters. All eleven fields are Strings, which is
 * what lets Java serialization write the whole object into the extra. Title, FirstName and
 * LastName have no counterpart in ProfileUpdateRequest, which carries only the other eight values.
 */
package au.com.elrania.rtomanager.teacher_portal.module.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The trainer's profile. It is Serializable, not Parcelable, because it is passed as the
 * "profile_data" extra. A State of "_" means an address outside Australia.
 */
public class Profile implements Serializable {
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("Tel")
    @Expose
    private String tel;
    @SerializedName("Mobile")
    @Expose
    private String mobile;
    @SerializedName("StreetAddress")
    @Expose
    private String streetAddress;
    @SerializedName("Suburb")
    @Expose
    private String suburb;
    @SerializedName("State")
    @Expose
    private String state;
    /**
     * Kept as a String, so a postcode with a leading zero, such as 0800, keeps all four digits.
     */
    @SerializedName("PostCode")
    @Expose
    private String postCode;
    @SerializedName("Country")
    @Expose
    private String country;

    /**
     * Takes eleven Strings in field order with no checks; swapping two of them still compiles, so
     * callers must keep this order.
     */
    public Profile(String title, String firstName, String lastName, String email, String tel, String mobile,
                   String streetAddress, String suburb, String state, String postCode, String country) {
        this.title = title;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.tel = tel;
        this.mobile = mobile;
        this.streetAddress = streetAddress;
        this.suburb = suburb;
        this.state = state;
        this.postCode = postCode;
        this.country = country;
    }

    public String getTitle() {
        return title;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getTel() {
        return tel;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getSuburb() {
        return suburb;
    }

    /**
     * Returns the raw code, "_" included, so callers must handle that value themselves.
     */
    public String getState() {
        return state;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getCountry() {
        return country;
    }
}
