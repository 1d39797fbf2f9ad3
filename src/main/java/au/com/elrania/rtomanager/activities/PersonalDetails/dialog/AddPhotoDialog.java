package au.com.elrania.rtomanager.activities.PersonalDetails.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import au.com.elrania.rtomanager.helper.MarshMallowPermission;

/**
 * Offers Camera or Gallery for the profile photo. Both are started from the given fragment, so
 * the result reaches its onActivityResult: code 1 with a "data" bitmap from the camera, code 2
 * with a content Uri from the gallery. When the needed permission is missing it is asked for
 * instead, and the user picks the option again once it is granted.
 */
public class AddPhotoDialog extends ContextWrapper {
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;
    private static final int PERMISSION_CAMERA = 11;
    private static final int PERMISSION_STORAGE = 12;

    private final Fragment fragment;

    public AddPhotoDialog(Context base, Fragment fragment) {
        super(base);
        this.fragment = fragment;
    }

    public void build() {
        final MarshMallowPermission permission = new MarshMallowPermission(fragment.requireActivity());
        new AlertDialog.Builder(this)
                .setTitle("Add Photo")
                .setItems(new String[]{"Camera", "Gallery"}, (dialog, which) -> {
                    if (which == 0) {
                        if (!permission.isGranted(Manifest.permission.CAMERA)) {
                            permission.request(Manifest.permission.CAMERA, PERMISSION_CAMERA);
                            return;
                        }
                        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                    } else {
                        if (!permission.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            permission.request(Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_STORAGE);
                            return;
                        }
                        start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
                    }
                })
                .setCancelable(true)
                .show();
    }

    private void start(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }
}
