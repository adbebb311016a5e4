/*
 * Lists items read from the asset news/<fileName>, so fileName must be set before the view is
 * created. After Gson parsing, each item gets a timestamp that steps back from the current time by
 * a random gap, so times never increase down the list. The list has a footer. Tapping an item
 * opens ArticleActivity with that item's title, its url as the JSON file name, and its assigned
 * time.
 */
package com.minofen.tyrj.ui.faxian;

import lib.common.app.utils.SpUtils;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shop.FaxianListType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.minofen.tyrj.R;
import com.minofen.tyrj.adapter.Adapter_faxian;
import com.minofen.tyrj.base.BaseFragment;
import com.minofen.tyrj.bean.Faxian;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class F_faxian_child extends BaseFragment {

    public RecyclerView recyclerView;
    public String fileName; // 所需加载的数据文件名，eg:【news_0.json】

    @Override
    public int getLayoutId() {
        return R.layout.f_faxian_child_layout;
    }

    @Override
    public void initView() {
        recyclerView = findView(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        String filePath = "news/" + fileName;
        String dataJson = SpUtils.readAsset(getContext(), filePath);
        List<Faxian> faxians = new Gson().fromJson(dataJson, new FaxianListType().getType());

        if (null == faxians)
            faxians = new ArrayList<>(); // 防空指针！

        // One time slot per item. An empty or missing file leaves count at 0, and both loops then
        // do nothing.
        int count = faxians.size();
        long[] times = new long[count];

        long time = System.currentTimeMillis();
        Random random = new Random();

        // 加入随机时间
        for (int i = 0; i < times.length; i++) {

            int level = random.nextInt(2);  // 等级

            long timeDif = 0; // 时间差
            if (level == 0) { // [0s, 60s)
                // Whole seconds only: nextInt(60) returning 42 gives a 42000 ms gap.
                timeDif = 1000 * random.nextInt(60);
            } else if (level == 1) { // 秒 + 分钟
                // Seconds plus minutes: 10 and 5 give 10000 + 300000 = 310000 ms.
                timeDif = (1000 * random.nextInt(60)/*秒数*/)
                        +
                        (1000 * 60/*1min*/ * random.nextInt(60)/*分钟数*/);
            } else if(level == 2){ // 秒 + 分钟 + 小时
                timeDif = (1000 * random.nextInt(60)/*秒数*/)
                        +
                        (1000 * 60/*1min*/ * random.nextInt(60)/*分钟数*/)
                        +
                        (1000 * 60 * 60/*1h*/ * random.nextInt(60)/*小时数*/);
            } else { // 秒 + 分钟 + 小时 + 天
                timeDif = (1000 * random.nextInt(60)/*秒数*/)
                        +
                        (1000 * 60/*1min*/ * random.nextInt(60)/*分钟数*/)
                        +
                        (1000 * 60 * 60/*1h*/ * random.nextInt(60)/*小时数*/)
                        +
                        (1000 * 60 * 60 * 24/*1d*/ * random.nextInt(5)/*最近5天*/);
            }

            // The gap is taken from the running time, not from now, so gaps accumulate. With gaps
            // of 5 s and 310 s, items 0 and 1 get now-5000 and now-315000 ms. A zero gap gives two
            // items the same time.
            time -= timeDif;
            times[i] = time;
        }

        for (int i = 0; i < faxians.size(); i++) {
            Faxian faxian = faxians.get(i);
            faxian.setTime(times[i]);
        }

        Adapter_faxian adapter = new Adapter_faxian(faxians);
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.item_footer, recyclerView, false);
        adapter.addFooterView(footView);
        recyclerView.setAdapter(adapter);

        // A final reference is needed for the anonymous listener to capture the list.
        final List<Faxian> items = faxians;
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Faxian faxian = items.get(position);
                Intent intent = new Intent(getContext(), ArticleActivity.class);
                intent.putExtra("title", faxian.getTitle());
                // The item's url is passed as the JSON file name, and ArticleActivity reads it
                // from news/ the same way this fragment reads fileName.
                intent.putExtra("jsonName", faxian.getUrl());
                intent.putExtra("time", faxian.getTime());
                getContext().startActivity(intent);
            }
        });

    }


}
