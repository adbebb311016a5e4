package com.example.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ad.AdImageLoader;
import app.ad.AppHolder;
import app.ad.HideAdClickListener;
import app.ad.OpenAdUrlClickListener;

/**
 * The image2 ad: the picture is fetched on a worker thread, a tap opens url2, the close control
 * hides the ad.
 */
public class AdView1 extends FrameLayout {

    public ImageView imageView;

    public AdView1(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.sdk_ad_view, this);
        imageView = findViewById(R.id.image);
        imageView.setOnClickListener(new OpenAdUrlClickListener(this));
        findViewById(R.id.close_tv).setOnClickListener(new HideAdClickListener(this));
        // The picture loads off the main thread, so the ad shows before the image arrives.
        // image2Url is read only once, when the view is built.
        new Thread(new AdImageLoader(this, AppHolder.getConfig().image2Url, imageView)).start();
    }
}
