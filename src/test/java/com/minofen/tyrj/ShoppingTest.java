/*
 * Exercises the shopping screens of a logged-in user against the ApiServer. start() marks consent
 * and a saved user, builds MainActivity, and waits until its four tabs exist. The other helpers
 * reach into that activity's pagers, lists and started-activity queue. Each test follows taps
 * through the home, category, search, details and article screens, and opens a follow-up activity
 * from the intent the previous one queued. The main and controller fields are shared by the
 * helpers and hold whichever start() ran last.
 */
package com.minofen.tyrj;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minofen.tyrj.base.BaseFragmentVPAdapter;
import com.minofen.tyrj.ui.MainActivity;
import com.minofen.tyrj.ui.SearchActivity;
import com.minofen.tyrj.ui.ShopDetailsActivity;
import com.minofen.tyrj.ui.faxian.ArticleActivity;
import com.minofen.tyrj.ui.faxian.F_faxian;
import com.minofen.tyrj.ui.faxian.F_faxian_child;
import com.minofen.tyrj.ui.fenlei.F_feilei_child;
import com.minofen.tyrj.ui.fenlei.F_fenlei;
import com.minofen.tyrj.ui.shouye.CategoryActivity;
import com.minofen.tyrj.ui.shouye.F_shouye;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@Config(qualifiers = "w360dp-h640dp")
public class ShoppingTest extends AppTestBase {
    /**
     * Reassigned by every start(), so a test that starts twice keeps only the second activity
     * here.
     */
    MainActivity main;
    ActivityController<MainActivity> controller;

    // A logged-in start: MainStartRunnable builds the tabs once the server answers.
    MainActivity start() throws Exception {
        // Both are stored before the activity is built, so no consent dialog shows and no redirect
        // to login happens.
        agreed();
        loggedIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The tab row is filled only after the server's answer is posted back to the main looper,
        // so this polls instead of asserting right away.
        waitFor(() -> main.tabLayout.getChildCount() == 4);
        return main;
    }

    void tab(int i) {
        // findViewWithTag compares with equals, so the boxed index matches a tab whose tag is that
        // Integer.
        main.tabLayout.findViewWithTag(i).performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    static <T> T page(androidx.viewpager.widget.ViewPager vp, int i) {
        // The cast is unchecked. A page of another type fails with ClassCastException where the
        // caller assigns it, not here.
        return (T) ((BaseFragmentVPAdapter) vp.getAdapter()).fragments.get(i);
    }

    static void idle() {
        // Runs only the tasks already due; delayed tasks wait for idleFor to move the clock.
        shadowOf(getMainLooper()).idle();
    }

    static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        idle();
        // The row must be scrolled in and laid out first; an unbound position yields a null holder
        // and a NullPointerException here.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int icon(View tab) {
        // The resource id the drawable was loaded from lets icons be compared with R.mipmap ids.
        // The icon is expected as the tab's first child, and the label as its second.
        return shadowOf(((ImageView) ((ViewGroup) tab).getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    static <T extends Activity> T open(Activity from, Class<T> cls) {
        // Each call removes the oldest queued intent, so every opened screen has to be consumed in
        // order.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // The next activity is built from the captured intent, so it receives the same extras the
        // app passed.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    // Taps the shop row and checks that the details screen is asked for with its item id.
    static void tapOpensShop(Activity host, RecyclerView rv, int pos, String itemId) {
        row(rv, pos).performClick();
        // No app of that kind is installed in the test environment, so the tap shows this toast
        // and falls back to the in-app details screen.
        assertEquals("请安装淘宝app！", ShadowToast.getTextOfLatestToast());
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(itemId, i.getStringExtra("itemId"));
    }

    @Test
    public void mainScreenTabsTrialBannerAndTipsDialog() throws Exception {
        start();
        String[] names = {"首页", "分类", "发现", "我的"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) ((ViewGroup) main.tabLayout.getChildAt(i)).getChildAt(1)).getText());
        }
        assertEquals(R.mipmap.select_rhome, icon(main.tabLayout.getChildAt(0)));
        assertEquals(R.mipmap.unselect_faxian, icon(main.tabLayout.getChildAt(2)));
        tab(2);
        assertEquals(2, main.viewPager.getCurrentItem());
        // Switching tabs swaps the icons: the old tab gets its unselected image and the new tab
        // its selected one.
        assertEquals(R.mipmap.unselect_rhome, icon(main.tabLayout.getChildAt(0)));
        assertEquals(R.mipmap.select_faxian, icon(main.tabLayout.getChildAt(2)));
        tab(3);
        assertEquals(3, main.viewPager.getCurrentItem());
        // the trial banner goes after 3 s
        View tiyan = main.findViewById(R.id.tiyan_layout);
        assertEquals(View.VISIBLE, tiyan.getVisibility());
        // Moves the fake clock forward by 3 s, which runs the delayed hide.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, tiyan.getVisibility());
        // first start: the 温馨提示 dialog; a second start shows none
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tips.isShowing());
        assertEquals("温馨提示", shadowOf(tips).getTitle().toString());
        assertTrue(shadowOf(tips).getMessage().toString().contains("个性推荐"));
        start();
        // The same instance means the second start created no new AlertDialog.
        assertSame(tips, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void homeListsShopsUnderBannerAndCategories() throws Exception {
        start();
        F_shouye home = page(main.viewPager, 0);
        // header + 6 shops of tuijian1.json + footer
        assertEquals(8, home.shopAdapter.getItemCount());
        View head = row(home.recyclerView, 0);
        ViewGroup bannerPager = (ViewGroup) ((ViewGroup) head.findViewById(R.id.banner)).getChildAt(0);
        // The first page of the banner's inner pager shows mipmap jay1.
        assertEquals(R.mipmap.jay1, shadowOf(((ImageView) bannerPager.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals("加厚防滑运动瑜伽垫", text(row(home.recyclerView, 1), R.id.title_tv));
        assertEquals(8, home.categoryRecyclerView.getAdapter().getItemCount());
        assertEquals("篮球", text(row(home.categoryRecyclerView, 3), R.id.name_tv));
        // the second shop row (adapter position 2, after the header) opens shop index 1
        tapOpensShop(main, home.recyclerView, 2, "731560285310");
        // category 3 shows the 分类 tab at page 3
        row(home.categoryRecyclerView, 3).performClick();
        idle();
        // Both the pager and the tab strip's own index must move to 1; checking only one would
        // miss a tab strip left out of sync.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(1, main.tabLayout.mCurrentTab);
        F_fenlei fenlei = page(main.viewPager, 1);
        // The inner category pager opens at the same index as the tapped home category.
        assertEquals(3, fenlei.viewPager.getCurrentItem());
        head.findViewById(R.id.all_category_tv).performClick();
        // The details intent was already taken by tapOpensShop, so the next one is from the
        // all-categories link.
        assertEquals(CategoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        home.rootView.findViewById(R.id.search_layout).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void taobaoLauncherOpensDetailsOrTaobaoApp() throws Exception {
        start();
        F_shouye home = page(main.viewPager, 0);
        // Position 1 is the first shop after the header; it has a different item id from position
        // 2.
        tapOpensShop(main, home.recyclerView, 1, "731560281093");
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        taobao.applicationInfo = new ApplicationInfo();
        taobao.applicationInfo.packageName = "com.taobao.taobao";
        // Once a package with that name is installed, the same tap starts its detail activity with
        // the item id as the id query parameter, instead of the toast and in-app details.
        shadowOf(app().getPackageManager()).installPackage(taobao);
        row(home.recyclerView, 1).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals("com.taobao.tao.detail.activity.DetailActivity", i.getComponent().getClassName());
        assertEquals("com.taobao.taobao", i.getComponent().getPackageName());
        assertEquals("731560281093", i.getData().getQueryParameter("id"));
    }

    @Test
    public void shopDetailsLoadsItemPageAndClosesDialogAt100() throws Exception {
        start();
        F_shouye home = page(main.viewPager, 0);
        row(home.recyclerView, 1).performClick();
        ShopDetailsActivity details = open(main, ShopDetailsActivity.class);
        WebView web = details.findViewById(R.id.web_view);
        // The details screen builds the item page URL from the itemId extra.
        assertEquals("https://detail.tmall.com/item.htm?id=731560281093", shadowOf(web).getLastLoadedUrl());
        assertTrue(details.loadingDialog.isShowing());
        // At 60 the loading dialog stays open; only the call at 100 closes it.
        finishAt(web, 60);
        assertTrue(details.loadingDialog.isShowing());
        finishAt(web, 100);
        assertFalse(details.loadingDialog.isShowing());
        details.findViewById(R.id.back_iv).performClick();
        assertTrue(details.isFinishing());
    }

    // Robolectric's WebView has no progress: give it one, then report the page finished.
    static void finishAt(WebView web, int progress) throws Exception {
        Class<?> provider = Class.forName("android.webkit.WebViewProvider");
        // Every method called on the proxy returns the boxed progress value, which is what the
        // WebView's getProgress then reports.
        ReflectionHelpers.setField(web, "mProvider", Proxy.newProxyInstance(provider.getClassLoader(),
                new Class<?>[]{provider}, (p, m, a) -> progress));
        // Robolectric never loads pages, so the client's page-finished callback is invoked by hand
        // with the last URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void categoriesTabShowsEachCategoryInTwoColumns() throws Exception {
        start();
        tab(1);
        F_fenlei fenlei = page(main.viewPager, 1);
        // 14 category tabs: index 0 is the first and index 13 the last.
        assertEquals(14, fenlei.tabLayout.mTabsContainer.getChildCount());
        assertEquals("棒球", ((TextView) fenlei.tabLayout.mTabsContainer.getChildAt(0)).getText());
        assertEquals("自行车", ((TextView) fenlei.tabLayout.mTabsContainer.getChildAt(13)).getText());
        fenlei.tabLayout.mTabsContainer.getChildAt(5).performClick();
        idle();
        assertEquals(5, fenlei.viewPager.getCurrentItem());
        F_feilei_child child = page(fenlei.viewPager, 5);
        // Category pages use two columns, unlike the four of CategoryActivity.
        assertEquals(2, ((GridLayoutManager) child.recyclerView.getLayoutManager()).getSpanCount());
        // 3 shops + footer
        assertEquals(4, child.recyclerView.getAdapter().getItemCount());
        assertEquals("专业田径计时秒表", text(row(child.recyclerView, 0), R.id.title_tv));
        tapOpensShop(main, child.recyclerView, 1, "618400505310");
    }

    @Test
    public void categoryActivityPicksCategoryOnMainScreen() throws Exception {
        start();
        F_shouye home = page(main.viewPager, 0);
        row(home.recyclerView, 0).findViewById(R.id.all_category_tv).performClick();
        CategoryActivity all = open(main, CategoryActivity.class);
        // The grid is the first child of contentLayout.
        RecyclerView rv = (RecyclerView) all.contentLayout.getChildAt(0);
        assertEquals(14, rv.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals("网球", text(row(rv, 9), R.id.name_tv));
        // Picking a category closes this screen. After an idle, the main screen shows tab 1 with
        // the inner pager at index 9, the same result as a home category tap.
        row(rv, 9).performClick();
        idle();
        assertTrue(all.isFinishing());
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(1, main.tabLayout.mCurrentTab);
        F_fenlei fenlei = page(main.viewPager, 1);
        assertEquals(9, fenlei.viewPager.getCurrentItem());
        // a closed main screen and its category tab leave the bus
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(main));
        assertFalse(EventBus.getDefault().isRegistered(fenlei));
    }

    SearchActivity openSearch() throws Exception {
        start();
        F_shouye home = page(main.viewPager, 0);
        home.rootView.findViewById(R.id.search_layout).performClick();
        return open(main, SearchActivity.class);
    }

    // Searches by the keyboard's search action and waits for the loading dialog to close.
    static Dialog search(SearchActivity s, String key) {
        s.searchEdit.setText(key);
        // Fires the editor's action listener as the keyboard's search key would. The button path
        // is tested separately.
        s.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return awaitLoading();
    }

    static Dialog awaitLoading() {
        // Call this only after the search has opened its loading dialog; it waits on whatever
        // dialog was created last.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        return loading;
    }

    @Test
    public void searchListsMatchesFromAllCategories() throws Exception {
        SearchActivity s = openSearch();
        // The result list stays hidden until the first search.
        assertEquals(View.INVISIBLE, s.recyclerView.getVisibility());
        s.searchEdit.setText("篮球");
        s.findViewById(R.id.btn).performClick();
        awaitLoading();
        // 3 from 篮球 (category_3) and one 篮球袜 (category_10), then the footer
        assertEquals(View.VISIBLE, s.recyclerView.getVisibility());
        assertEquals(4, s.shops.size());
        // 4 shops plus the footer row.
        assertEquals(5, s.adapter.getItemCount());
        assertEquals(2, ((GridLayoutManager) s.recyclerView.getLayoutManager()).getSpanCount());
        // Position 3 is the fourth result, the only match from category_10.
        assertEquals("纯棉篮球袜3双装", text(row(s.recyclerView, 3), R.id.title_tv));
        // a new keyword replaces the results
        search(s, "秒表");
        // 3 rather than 7: a new search replaces the list instead of appending to it.
        assertEquals(3, s.shops.size());
        assertEquals("专业田径计时秒表", s.shops.get(0).getItemtitle());
        // Position 2 is the third 秒表 result.
        tapOpensShop(s, s.recyclerView, 2, "618400509527");
        s.findViewById(R.id.back_iv).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void searchWithoutMatchOrKeywordShowsNoData() throws Exception {
        SearchActivity s = openSearch();
        search(s, "篮球");
        // A keyword with no match clears the list. The adapter then holds one row, whose first
        // child shows the no-data text.
        search(s, "无此商品");
        assertTrue(s.shops.isEmpty());
        assertEquals(1, s.adapter.getItemCount());
        assertEquals("暂无数据", ((TextView) ((ViewGroup) row(s.recyclerView, 0)).getChildAt(0)).getText());
        // The list is filled again, so the empty-keyword case starts from a non-empty list.
        search(s, "篮球");
        // empty keyword: nothing listed, and the loading dialog still closes
        Dialog loading = search(s, "");
        assertFalse(loading.isShowing());
        assertTrue(s.shops.isEmpty());
        assertEquals(1, s.adapter.getItemCount());
    }

    @Test
    public void discoverTabOpensArticles() throws Exception {
        start();
        tab(2);
        F_faxian faxian = page(main.viewPager, 2);
        String[] titles = {"拉颗梨", "a", "b"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) faxian.tabLayout.mTabsContainer.getChildAt(i)).getText());
        }
        faxian.tabLayout.mTabsContainer.getChildAt(1).performClick();
        idle();
        F_faxian_child child = page(faxian.viewPager, 1);
        assertEquals("挑选篮球鞋要看哪几点", text(row(child.recyclerView, 0), R.id.title_tv));
        // made-up times: newest first, within the last hours, shown as how long ago
        long now = System.currentTimeMillis();
        RecyclerView rv = ((F_faxian_child) page(faxian.viewPager, 0)).recyclerView;
        // The loop checks only the first 3 rows.
        assertEquals(4, rv.getAdapter().getItemCount());
        Intent[] opened = new Intent[3];
        for (int k = 0; k < 3; k++) {
            // The time text is 刚刚 or a count of minutes or hours with its suffix.
            assertTrue(text(row(rv, k), R.id.time_tv).matches("刚刚|\\d+分钟前|\\d+小时前"));
            row(rv, k).performClick();
            opened[k] = shadowOf(main).getNextStartedActivity();
            assertEquals(ArticleActivity.class.getName(), opened[k].getComponent().getClassName());
            long t = opened[k].getLongExtra("time", 0);
            // Times never increase down the list, and each is less than 3 h old, i.e. later than
            // now - 10,800,000 ms.
            assertTrue(t <= (k == 0 ? now : opened[k - 1].getLongExtra("time", 0)) && t > now - 3 * 3600000L);
        }
        Intent i = opened[1];
        assertEquals("跑步前后怎样拉伸更科学", i.getStringExtra("title"));
        // The JSON name combines the discover tab index 0 and the row index 1.
        assertEquals("news_0_1.json", i.getStringExtra("jsonName"));
        long time = i.getLongExtra("time", 0);
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, i).setup().get();
        assertEquals("跑步前后怎样拉伸更科学", text(article.getWindow().getDecorView(), R.id.title_tv));
        View head = row(article.recyclerView, 0);
        assertEquals("跑步前后怎样拉伸更科学", text(head, R.id.title_tv));
        // The header date is the intent's time formatted as yyyy-MM-dd HH:mm in the default time
        // zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)), text(head, R.id.date_tv));
        // header + 2 paragraphs
        assertEquals(3, article.adapter.getItemCount());
        // Row 1 is the first paragraph after the header.
        assertTrue(text(row(article.recyclerView, 1), R.id.content_tv).startsWith("跑步前以动态拉伸为主"));
    }
}
