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
     * This must be the same list the adapter shows, or a position points at a different shop.
     */
    public final List<Shop> shops;

    public ShopItemClickListener(F_shouye fragment, List<Shop> shops) {
        this.fragment = fragment;
        this.shops = shops;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TaobaoLauncher.openItem(fragment.getContext(), shops.get(position).getItemid());
    }
}
