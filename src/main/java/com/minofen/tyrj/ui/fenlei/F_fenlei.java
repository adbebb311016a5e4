/*
 * Builds one tab and one child page per category, in the order CategoryRepository.getCategories()
 * returns them, and links the tab strip to the pager. It also listens on the default EventBus for
 * messages with code 2 and jumps to the tab whose index is the message value. CategoryActivity
 * posts such messages with a grid position, and the index lines up because both screens read the
 * same category list. The subscription starts in initView and ends in onDestroy.
 */
package com.minofen.tyrj.ui.fenlei;

import app.shop.CategoryRepository;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.minofen.tyrj.base.BaseFragment;
import com.minofen.tyrj.base.BaseFragmentVPAdapter;
import com.minofen.tyrj.bean.Category;
import com.minofen.tyrj.bean.EventMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import nipzg.jyfd.vxmutiv.R;

import org.greenrobot.eventbus.ThreadMode;

public class F_fenlei extends BaseFragment {

    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void initView() {
        tabLayout = findView(R.id.tab_layout);
        viewPager = findView(R.id.vp);

        // The guard keeps a repeated initView from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ArrayList<Fragment> fragments = new ArrayList<>();
        List<Category> categories = CategoryRepository.getCategories();
        // titles[i] and fragments.get(i) are filled in the same loop, so tab i always labels page
        // i.
        String[] titles = new String[categories.size()];

        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            titles[i] = category.getName();
            F_feilei_child fragment = new F_feilei_child();
            fragment.categoryJsonName = category.getJsonName();
            fragments.add(fragment);
        }

        viewPager.setAdapter(new BaseFragmentVPAdapter(getChildFragmentManager(), fragments));
        tabLayout.setViewPager(viewPager, titles);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMsg eventMsg) {
        // Other codes are ignored. The value is a tab index, so a value of 3 selects the fourth
        // category's tab and page; both widgets are moved so they stay in step.
        if (eventMsg.getCode() == 2) {
            tabLayout.setCurrentTab(eventMsg.getValue());
            viewPager.setCurrentItem(eventMsg.getValue());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.f_fenlei_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
