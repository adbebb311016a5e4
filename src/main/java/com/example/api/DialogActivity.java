package com.example.api;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened instead of the main screen when the config's status2 is 1: it shows the image2 ad.
 */
public class DialogActivity extends AppCompatActivity {

    public AdView1 adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad view is the whole screen. No layout resource is used here.
        adView = new AdView1(this);
        setContentView(adView);
    }
}
