/*
 * Displays one article from a bundled JSON asset. The jsonName extra names a file under news/, and
 * Gson parses it into an Article. The article's contents fill a vertical list, and its title goes
 * in a header view together with the time extra formatted as a date. The screen title comes from
 * the title extra.
 */
package com.minofen.tyrj.ui.faxian;

import lib.common.app.utils.SpUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.minofen.tyrj.R;
import com.minofen.tyrj.adapter.Adapter_article;
import com.minofen.tyrj.base.BaseTitleActivity;
import com.minofen.tyrj.bean.Article;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ArticleActivity extends BaseTitleActivity {

    public static final int defaultPage = 0;

    public Adapter_article adapter;
    public RecyclerView recyclerView;

    @Override
    public String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_article;
    }


    @Override
    public void initContent() {

        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        String jsonName = getIntent().getStringExtra("jsonName");
        // Without the time extra the value is 0, so the header shows the epoch, for example
        // 1970-01-01 08:00 on a UTC+8 device.
        long time = getIntent().getLongExtra("time", 0);

        String jsonStr = SpUtils.readAsset(context, "news/" + jsonName);
        Article article = new Gson().fromJson(jsonStr, Article.class);

        adapter = new Adapter_article(article.getContents());
        recyclerView.setAdapter(adapter);

        View headView = LayoutInflater.from(context).inflate(R.layout.item_article_head, recyclerView, false);
        TextView titleTv = headView.findViewById(R.id.title_tv);
        TextView dateTv = headView.findViewById(R.id.date_tv);
        titleTv.setText(article.getTitle());
        // The pattern uses the device's default time zone and locale, so the same millisecond
        // value can show a different hour on other devices.
        dateTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
        adapter.addHeaderView(headView);

    }
}
