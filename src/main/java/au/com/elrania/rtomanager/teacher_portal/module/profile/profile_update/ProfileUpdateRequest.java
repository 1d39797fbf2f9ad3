/*
 * Builds the JSON body of a profile update: the eight contact and address values are fixed in the
 * constructor, and Gson writes them under the keys in each SerializedName. With no getters, the
 * values can be read back only through Gson or toString, which prints all eight on one line.
 */
package au.com.elrania.rtomanager.teacher_portal.module.profile.profile_update;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson body of the profile update, with the same keys as Profile. All arguments are Strings, so
 * they must follow the constructor order.
 */
public class ProfileUpdateRequest {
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
    @SerializedName("PostCode")
    @Expose
    private String postCode;
    @SerializedName("Country")
    @Expose
    private String country;

    /**
     * Swapping two arguments, such as suburb and streetAddress, compiles and sends each value
     * under the other's key without any error.
     */
    public ProfileUpdateRequest(String email, String tel, String mobile, String streetAddress,
                                String suburb, String state, String postCode, String country) {
        this.email = email;
        this.tel = tel;
        this.mobile = mobile;
        this.streetAddress = streetAddress;
        this.suburb = suburb;
        this.state = state;
        this.postCode = postCode;
        this.country = country;
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside its quotes, for example email='null'.
        return "ProfileUpdateRequest{" +
                "email='" + email + '\'' +
                ", tel='" + tel + '\'' +
                ", mobile='" + mobile + '\'' +
                ", streetAddress='" + streetAddress + '\'' +
                ", suburb='" + suburb + '\'' +
                ", state='" + state + '\'' +
                ", postCode='" + postCode + '\'' +
                ", country='" + country + '\'' +
                '}';
    }
}
