/*
 * Checks a change-password request before it is sent, stopping at the first rule that fails and
 * showing that rule's toast. The rules run in this order: old password not empty, new password not
 * empty and at least 6 characters, old and new different, confirmation not empty and at least 6
 * characters, and new equal to confirmation. Because of that fixed order, an empty old password
 * gives only the generic "Please input all details properly." toast, whatever else is wrong.
 */
package au.com.elrania.rtomanager.activities.ChangePassword.Validation;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.Toast;

import au.com.elrania.rtomanager.activities.ChangePassword.Request.ChangePasswordRequest;

/**
 * Extends ContextWrapper so this object can be the Toast context; the activity passes itself in as
 * the base.
 */
public class ChangePasswordValidator extends ContextWrapper {

    public ChangePasswordValidator(Context base) {
        super(base);
    }

    /**
     * Example: old "abc123", new "abc12" and confirm "abc12" pass the old-password check, then
     * fail the new-password length check (5 < 6), which shows the at-least-6 toast and returns
     * false.
     */
    public boolean validate(ChangePasswordRequest request) {
        if (!isValidOldPassword(request.getOldPassword())) {
            return false;
        }

        if (!isValidNewPassword(request.getNewPassword())) {
            return false;
        }

        // This runs before the confirmation checks, so an unchanged password is reported even when
        // the confirmation is empty.
        if (!isDifferentOldAndNewPassword(request.getOldPassword(), request.getNewPassword())) {
            return false;
        }

        if (!isValidConfirmPassword(request.getConfirmPassword())) {
            return false;
        }

        if (!hasSamePassword(request.getNewPassword(), request.getConfirmPassword())) {
            return false;
        }

        return true;
    }

    private boolean isValidOldPassword(String oldPassword) {
        if (oldPassword.isEmpty() || oldPassword.length() == 0) {
            Toast.makeText(this, "Please input all details properly.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean isValidNewPassword(String password) {
        if (password.isEmpty() || password.length() == 0) {
            Toast.makeText(this, "Please input all details properly.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!password.isEmpty() && !(password.length() >= 6)) {
            Toast.makeText(this, "New password must be at least 6 characters in length.", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private boolean isValidConfirmPassword(String password) {
        if (password.isEmpty() || password.length() == 0) {
            Toast.makeText(this, "Please input all details properly.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!password.isEmpty() &&
                !(password.length() >= 6)) {
            Toast.makeText(this, "Password must be at least 6 characters in length.", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private boolean hasSamePassword(String newPassword, String confirmPassword) {
        // The comparison is exact and case-sensitive, with no trimming, so "Secret1" and "secret1
        // " do not match.
        if (!newPassword.equals(confirmPassword)) {
            Toast.makeText(this, "New password and confirm password don't match.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean isDifferentOldAndNewPassword(String oldPassword, String newPassword) {
        // This uses the same exact comparison, so "abc123" and "abc123 " count as different and
        // pass this check.
        if (oldPassword.equals(newPassword)) {
            Toast.makeText(this, "Old password and new password are same.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
