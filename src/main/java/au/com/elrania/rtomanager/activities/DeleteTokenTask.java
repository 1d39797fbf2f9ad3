/*
 * Deletes the Firebase instance ID on a background thread. An IOException is only logged at debug
 * level, and nothing is reported back to the caller.
 */
package au.com.elrania.rtomanager.activities;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

class DeleteTokenTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... params) {
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
        } catch (IOException e) {
            Log.d("ContentValues", "Exception deleting token", e);
        }
        return null;
    }
}
