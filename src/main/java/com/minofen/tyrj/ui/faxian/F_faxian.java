/*
 * Builds a three-tab page. Each tab is an F_faxian_child told which news JSON file to load. The
 * children go into a pager adapter on the child fragment manager, and the sliding tab bar is then
 * bound to the pager with one title per page.
 */
package com.minofen.tyrj.ui.faxian;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.minofen.tyrj.R;
import com.minofen.tyrj.base.BaseFragment;
import com.minofen.tyrj.base.BaseFragmentVPAdapter;

import java.util.ArrayList;

public class F_faxian extends BaseFragment {

    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.f_faxian_layout;
    }

    @Override
    public void initView() {
        tabLayout = findView(R.id.tab_layout);
        viewPager = findView(R.id.vp);

        ArrayList<Fragment> fragments = new ArrayList<>();

        // 分类
        String[] jsonNames = new String[]{"news_0.json", "news_1.json", "news_2.json"};
        // Pages, file names and titles are matched by index, so adding a tab means extending both
        // arrays and this loop bound.
        for (int i = 0; i < 3; i++) {
            F_faxian_child fragment = new F_faxian_child();
            // Set before the fragment's view exists, because the child reads fileName in its
            // initView.
            fragment.fileName = jsonNames[i];
            fragments.add(fragment);
        }
        // 设置adapter
        viewPager.setAdapter(new BaseFragmentVPAdapter(getChildFragmentManager(), fragments));

        // 标题
        String[] titles = new String[]{"拉颗梨", "a", "b"};
        tabLayout.setViewPager(viewPager, titles);
    }
}
