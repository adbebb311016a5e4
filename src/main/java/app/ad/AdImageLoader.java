/*
 * Downloads an image over HTTP off the main thread and shows it in an ImageView. run does the
 * blocking fetch and decode in doLoad, then posts the bitmap through the ad view so setImageBitmap
 * runs on that view's UI thread.
 */
package app.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.example.api.AdView1;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdImageLoader implements Runnable {

    public final AdView1 adView;
    public final String url;
    public final ImageView imageView;

    public AdImageLoader(AdView1 adView, String url, ImageView imageView) {
        this.adView = adView;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // Runs on the calling thread. bmp is null when the request or the decode fails, and that
        // null is still posted, so the image view is left with no bitmap.
        final Bitmap bmp = doLoad(url);
        adView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(bmp);
            }
        });
    }

    /**
     * Any exception from URL parsing, connecting or reading is logged and caught here, so the
     * caller only ever sees a bitmap or null.
     */
    private Bitmap doLoad(String url) {
        Bitmap bmp = null;
        try {
            Log.d("ApiUtils", "------------- get ---------" + url);

            // Create a url object
            URL url0 = new URL(url);

            // Create a url connection object
            HttpURLConnection urlConnection = (HttpURLConnection) url0
                    .openConnection();

            // get input stream from the url connection object.
            InputStream inStream = urlConnection.getInputStream();

            // construct the input stream into a bitmap.
            bmp = BitmapFactory.decodeStream(inStream);

            // Close the input stream.
            inStream.close();
        } catch (Exception e) {
            Log.d("ApiUtils", "------------- get ---------" + e.getMessage());
            e.printStackTrace();
        }
        return bmp;
    }
}
