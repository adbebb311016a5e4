/*
 * Click listener that hides the given ad view with GONE, so the view also gives up its layout
 * space.
 */
package app.ad;

import android.view.View;

import com.example.api.AdView1;

public class HideAdClickListener implements View.OnClickListener {

    public final AdView1 adView;

    public HideAdClickListener(AdView1 adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        adView.setVisibility(View.GONE);
    }
}
