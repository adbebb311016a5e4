/*
 * On item click, posts two EventMsg events on the default EventBus: first code 0 with "tab_2",
 * then code 2 with the clicked position.
 */
package app.main.callbacks.click;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minofen.tyrj.bean.EventMsg;
import com.minofen.tyrj.ui.shouye.F_shouye;

import org.greenrobot.eventbus.EventBus;

/**
 * 点击首页分类点击事件监听器
 */
public class TabPageClickListener implements BaseQuickAdapter.OnItemClickListener {
    /**
     * The fragment argument is not kept.
     */
    public TabPageClickListener(F_shouye fragment) {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        EventBus.getDefault().post(new EventMsg(0, "tab_2"));
        EventBus.getDefault().post(new EventMsg(2, position));
    }
}
