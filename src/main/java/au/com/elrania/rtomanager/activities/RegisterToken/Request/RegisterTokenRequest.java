/*
 * Holds the six strings for a device token registration. The presenter reads them through the
 * getters and passes them to ApiService one by one, so the SerializedName keys matter only where
 * Gson serializes this object itself. Fields are neither checked nor defaulted, so null passes
 * straight through.
 */
package au.com.elrania.rtomanager.activities.RegisterToken.Request;

import com.google.gson.annotations.SerializedName;

public class RegisterTokenRequest {

    @SerializedName("UserName")
    private String userName;
    @SerializedName("DeviceToken")
    private String deviceToken;
    @SerializedName("DeviceType")
    private String deviceType;
    @SerializedName("RegistrationAction")
    private String registrationAction;
    @SerializedName("ApplicationUrl")
    private String applicationUrl;
    /**
     * Unlike the other keys, which start with a capital letter, this one is lowercase.
     */
    @SerializedName("authorization")
    private String authorization;

    /**
     * Parameter order is user name, device token, device type, registration action, application
     * URL, authorization. All are strings, so callers must keep this order by hand.
     */
    public RegisterTokenRequest(String userName, String deviceToken, String deviceType,

                                String registrationAction, String applicationUrl, String authorization) {

        this.userName = userName;

        this.deviceToken = deviceToken;

        this.deviceType = deviceType;

        this.registrationAction = registrationAction;

        this.applicationUrl = applicationUrl;

        this.authorization = authorization;
    }

    public String getUserName() {

        return userName;
    }

    public void setUserName(String userName) {

        this.userName = userName;
    }

    public String getDeviceToken() {

        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {

        this.deviceToken = deviceToken;
    }

    public String getDeviceType() {

        return deviceType;
    }

    public void setDeviceType(String deviceType) {

        this.deviceType = deviceType;
    }

    public String getRegistrationAction() {

        return registrationAction;
    }

    public void setRegistrationAction(String registrationAction) {

        this.registrationAction = registrationAction;
    }

    public String getApplicationUrl() {

        return applicationUrl;
    }

    public void setApplicationUrl(String applicationUrl) {

        this.applicationUrl = applicationUrl;
    }

    public String getAuthorization() {

        return authorization;
    }

    public void setAuthorization(String authorization) {

        this.authorization = authorization;
    }
}
