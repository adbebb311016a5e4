package app.main.callbacks.click;

import app.shop.TaobaoLauncher;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minofen.tyrj.bean.Shop;
import com.minofen.tyrj.ui.shouye.F_shouye;

import java.util.List;

/**
 * Opens the tapped shop item by its item id.
 */
public class ShopItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final F_shouye fragment;
    /**
     * This must be the same list the adapter shows, or position i points at a different shop.
     */
    public final List<Shop> shops;

    public ShopItemClickListener(F_shouye f_shouye, List<Shop> list) {
        this.fragment = f_shouye;
        this.shops = list;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        TaobaoLauncher.openItem(fragment.getContext(), shops.get(i).getItemid());
    }
}
