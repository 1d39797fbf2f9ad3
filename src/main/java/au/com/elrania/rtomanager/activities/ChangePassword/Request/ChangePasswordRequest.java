/*
 * Holds four strings, each stored by the constructor exactly as given, null included, and returned
 * unchanged by its getter. Nothing here compares the new and confirm passwords or checks any
 * value.
 */
package au.com.elrania.rtomanager.activities.ChangePassword.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the values for ApiService.changePassword. The validator checks the three passwords before
 * the presenter sends them as form fields.
 */
public class ChangePasswordRequest {
    /**
     * These lowercase keys take effect only when Gson reads or writes the object; values passed
     * one by one through the getters are not renamed by them.
     */
    @SerializedName("authorization")
    private String authorization;
    @SerializedName("oldpassword")
    private String oldPassword;
    @SerializedName("newpassword")
    private String newPassword;
    @SerializedName("confirmpassword")
    private String confirmPassword;

    /**
     * The order is authorization, old, new, then confirm; all four are Strings, so two swapped
     * passwords still compile.
     */
    public ChangePasswordRequest(String authorization, String oldPassword, String newPassword, String confirmPassword) {
        this.authorization = authorization;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }
}
