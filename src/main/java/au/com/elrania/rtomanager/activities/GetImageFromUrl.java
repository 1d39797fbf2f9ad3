/*
 * Downloads an image from a URL string on a background thread and decodes it into a Bitmap. Back
 * on the UI thread, it shows the Bitmap in the given ImageView and stores it in GlobalState as the
 * client logo. If the fetch or decode fails, null reaches both places.
 */
package au.com.elrania.rtomanager.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import au.com.elrania.rtomanager.helper.GlobalState;

import java.io.InputStream;
import java.net.URL;

class GetImageFromUrl extends AsyncTask<String, Void, Bitmap> {

    private ImageView imageView;
    private GlobalState globalState;

    GetImageFromUrl(GlobalState globalState, ImageView imageView) {
        this.globalState = globalState;
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... url) {
        String stringUrl = url[0];
        Bitmap bitmap = null;
        Log.e("URL:", stringUrl);
        // Only url[0] is fetched. Any exception leaves the bitmap null, and the stream is closed
        // either way.
        try (InputStream inputStream = new URL(stringUrl).openConnection().getInputStream()) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        imageView.setImageBitmap(result);
        // A stored non-null logo lets later drawer setups show it without fetching again. A stored
        // null leaves the next setup to fetch it again.
        globalState.storeClientLogo(result);
    }
}
