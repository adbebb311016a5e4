/*
 * Provides a fixed list of shop categories and the shops stored in each category's asset file.
 * Three parallel arrays describe the categories by index: display name, mipmap icon and JSON asset
 * name. getCategories zips them together in that order. getShops reads one of the asset names
 * through SpUtils.readAsset and parses it with Gson.
 */
package app.shop;

import lib.common.app.utils.SpUtils;

import android.content.Context;

import com.google.gson.Gson;

import com.minofen.tyrj.bean.Category;
import com.minofen.tyrj.bean.Shop;
import com.minofen.tyrj.bean.Shops;

import java.util.ArrayList;
import java.util.List;

import nipzg.jyfd.vxmutiv.R;

public class CategoryRepository {
    /**
     * Index i of this array, categoryIcons and categoryFiles all describe the same category, so
     * edits must keep the three arrays aligned.
     */
    public static final String[] categoryNames = new String[]{"棒球", "哑铃", "滑板", "篮球", "帽子", "秒表",
            "跑步机", "乒乓球", "跳绳", "网球", "袜子", "游泳", "羽毛球", "自行车"};
    public static final int[] categoryIcons = new int[]{R.mipmap.icon_bangqiu, R.mipmap.icon_dumbbell, R.mipmap.icon_huaban,
            R.mipmap.icon_lanqiu, R.mipmap.icon_maozi, R.mipmap.icon_miaobiao, R.mipmap.icon_paobuji,
            R.mipmap.icon_pingpangqiu, R.mipmap.icon_tiaosheng, R.mipmap.icon_wangqiu, R.mipmap.icon_wazi,
            R.mipmap.icon_youyong, R.mipmap.icon_yumaoqiu, R.mipmap.icon_zihangche};
    public static final String[] categoryFiles = new String[]{"category_0.json", "category_1.json", "category_2.json",
            "category_3.json", "category_4.json", "category_5.json", "category_6.json", "category_7.json",
            "category_8.json", "category_9.json", "category_10.json", "category_11.json", "category_12.json",
            "category_13.json"

    };

    public static List<Category> getCategories() {
        List<Category> categories = new ArrayList<>();
        // The loop length comes from categoryFiles. A shorter name or icon array would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < categoryFiles.length; i++) {
            Category category = new Category(categoryIcons[i], categoryNames[i], categoryFiles[i]);
            categories.add(category);
        }
        return categories;
    }

    public static List<Shop> getShops(Context context, String categoryFile) {
        // categoryFile is expected to be one of the categoryFiles names, as taken from a Category.
        Shops shops = new Gson().fromJson(SpUtils.readAsset(context, categoryFile), Shops.class);
        // Gson yields null for empty JSON input, so callers get an empty list in that case instead
        // of null.
        if (shops == null) {
            return new ArrayList<>();
        }
        return shops.getData();
    }
}
