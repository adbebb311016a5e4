/*
 * Builds a shared screen: activity_base_title with a back button that finishes, a title from
 * getTitleText, and a content area. The subclass's content layout is inflated into that area, and
 * then initContent runs. Because of this order, the title and any inflated content already exist
 * when initContent is called.
 */
package com.minofen.tyrj.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.minofen.tyrj.R;

/**
 * Screen with a title bar (back button and title) above a content area.
 */
public abstract class BaseTitleActivity extends AppCompatActivity {

    public Context context;
    public LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_base_title);

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText(getTitleText());

        contentLayout = findViewById(R.id.content_layout);
        // 0 means the subclass builds its content in code
        if (getContentLayoutId() != 0) {
            // With attachToRoot true, the inflated views become children of contentLayout
            // directly.
            LayoutInflater.from(this).inflate(getContentLayoutId(), contentLayout, true);
        }
        initContent();
    }

    /**
     * Views are added after anything inflated from getContentLayoutId, and stack in the order of
     * the calls.
     */
    public void addContent(View view) {
        contentLayout.addView(view);
    }

    public abstract int getContentLayoutId();

    public abstract String getTitleText();

    public abstract void initContent();
}
