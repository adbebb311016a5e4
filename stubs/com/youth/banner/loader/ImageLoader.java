// Stand-in for Banner 1.4.x's ImageLoader (1.4.x is not served by Maven Central; 2.x has another
// API): only the members this app calls. Written from its callers, not from the library's source.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows one banner image; the app's loader decides how a path is loaded.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
