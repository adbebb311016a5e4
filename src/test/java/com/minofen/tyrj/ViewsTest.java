/*
 * Robolectric tests that drive the app's custom views and small helpers through real measure,
 * layout, drawing, touch and main-looper work, then assert on their visible results. Each test
 * builds its own objects from the application context, so tests do not depend on each other,
 * except that ImmersionHolder keeps a static registry that its test clears first. The helpers give
 * exact sizes with layout, run posted main-looper work with idle, and look up laid-out debug rows
 * with row.
 */
package com.minofen.tyrj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.util.Pools;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import app.immersion.ImmersionHolder;
import app.immersion.LazyLoadCallback;
import app.immersion.LazyLoadDelegate;
import app.shop.JsBridgeClient;
import app.util.pool.FactoryPools;
import app.util.pool.Releasable;

import com.minofen.tyrj.view.ColorTextView;
import com.minofen.tyrj.view.DebugWebView;
import com.minofen.tyrj.view.NoScrollViewPager;
import com.minofen.tyrj.view.RadiusImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import ui.scroll.FixedDurationScroller;
import ui.scroll.RunnableQueue;

/**
 * NATIVE graphics mode makes Canvas drawing rasterize into real Bitmap pixels, which the corner
 * and gradient pixel checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * EXACTLY specs ask for w by h, though a view's onMeasure may still pick another size, as the
     * square RadiusImageView does; the layout pass is what makes RecyclerView bind its rows.
     */
    static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    static void idle() {
        // Runs the tasks already due on the paused main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DebugWebView.ItemViewHolder row(DebugWebView d, int i) {
        // Returns null for a position that has no bound holder, so callers must lay the view out
        // first.
        return (DebugWebView.ItemViewHolder) d.recyclerView.findViewHolderForAdapterPosition(i);
    }

    @Test
    public void debugWebViewListsPageTreeAndTalksToPage() {
        DebugWebView d = new DebugWebView(ctx());
        layout(d, 720, 1280);
        WebView web = (WebView) d.getChildAt(0);
        Button btn = (Button) d.getChildAt(2);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.endsWith("item.htm?id=613572556679"));
        // the bridge is there for the first page
        assertSame(d.webClient, shadowOf(web).getJavascriptInterface("android"));
        // no page yet: the button does nothing
        btn.performClick();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // the page's script reports its tree
        d.webClient.getHtmlData("[{\"a_e_i\":\"a_e_0\",\"name\":\"body\",\"children\":"
                + "[{\"a_e_i\":\"a_e_1\",\"name\":\"div\"},{\"a_e_i\":\"a_e_2\",\"name\":\"p\"}]},"
                + "{\"a_e_i\":\"a_e_3\",\"name\":\"footer\"}]");
        idle();
        // Malformed JSON must leave the tree from the previous report in place, as the count of 2
        // below shows.
        d.webClient.getHtmlData("not json");
        idle();
        // A second layout pass binds rows for the data that arrived through the looper.
        layout(d, 720, 1280);
        // Only top-level nodes become rows here; div and p sit under body and show only in its
        // child list.
        assertEquals(2, d.adapter.getItemCount());
        assertEquals("body", row(d, 0).nameText.getText().toString());
        assertEquals("footer", row(d, 1).nameText.getText().toString());

        // a name with children expands, then collapses
        DebugWebView.ItemViewHolder body = row(d, 0);
        // Each click on the name toggles the nested list of that node's children.
        body.nameText.performClick();
        layout(d, 720, 1280);
        assertEquals(View.VISIBLE, body.childRecycler.getVisibility());
        assertEquals(2, body.childRecycler.getAdapter().getItemCount());
        assertEquals("div", ((DebugWebView.ItemViewHolder) body.childRecycler
                .findViewHolderForAdapterPosition(0)).nameText.getText().toString());
        body.nameText.performClick();
        assertEquals(View.GONE, body.childRecycler.getVisibility());

        // once the client has the page, select outlines the node and the button dumps the tree
        d.webClient.onPageFinished(web, page);
        assertSame(d.webClient, shadowOf(web).getJavascriptInterface("android"));
        body.selectText.performClick();
        // The script is built from the node's name and its a_e_i marker value.
        assertEquals("javascript:document.querySelector('body[a_e_i=a_e_0]').style.borderLeft='1px solid red';",
                shadowOf(web).getLastLoadedUrl());
        btn.performClick();
        assertEquals("javascript:androidShowAllHtml();", shadowOf(web).getLastLoadedUrl());
        // the row recycled for a node without children no longer expands the old one
        d.adapter.onBindViewHolder(body, 1);
        body.nameText.performClick();
        assertEquals(View.GONE, body.childRecycler.getVisibility());
    }

    /**
     * Two bridge methods with one and two parameters, so the test can check that each wrapper gets
     * its own p1..pn list.
     */
    public static class TwoMethods extends JsBridgeClient {
        @JavascriptInterface
        public void one(String a) {
        }

        @JavascriptInterface
        public void two(String a, String b) {
        }
    }

    @Test
    public void jsBridgeWrapsEachMethodWithItsOwnParameters() {
        // wrappers are injected once the page reports 100 percent
        WebView web = new WebView(ctx()) {
            // Reporting 100 lets the progress check pass without loading anything into the
            // WebView.
            public int getProgress() { return 100; }
        };
        new TwoMethods().onPageFinished(web, "about:blank");
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:"));
        assertTrue(js, js.contains("function one(p1){android.one(p1);}"));
        assertTrue(js, js.contains("function two(p1,p2){android.two(p1,p2);}"));
    }

    @Test
    public void radiusImageViewCornersAndSquareFromAttributes() {
        RadiusImageView v = new RadiusImageView(ctx(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.riv_radius, "4px")
                .addAttribute(R.attr.riv_bottom_right_radius, "40px")
                .addAttribute(R.attr.riv_bottom_left_radius, "0px")
                .addAttribute(R.attr.riv_is_square, "false").build());
        // Corners read top-left, top-right, bottom-right, bottom-left: riv_radius gives 4 to
        // corners without their own value, and the explicit 40 and 0 override it.
        assertArrayEquals(new int[]{4, 4, 40, 0},
                new int[]{v.topLeftRadius, v.topRightRadius, v.bottomRightRadius, v.bottomLeftRadius});
        // With riv_is_square false the height stays the 50 from the exact spec.
        layout(v, 100, 50);
        assertEquals(50, v.getMeasuredHeight());
        // each corner is clipped with its own radius
        v.setScaleType(ImageView.ScaleType.FIT_XY);
        v.setImageDrawable(new ColorDrawable(Color.RED));
        Bitmap bm = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bm));
        // The centre and the bottom-left corner, whose radius is 0, are fully painted.
        assertEquals(Color.RED, bm.getPixel(50, 25));
        assertEquals(Color.RED, bm.getPixel(0, 49));
        // With a 40px bottom-right radius the arc centre is (60,10); (99,49) is about 55px and
        // (90,45) about 46px from it, both outside, and (0,0) is about 5.7px from the 4px top-left
        // centre (4,4).
        assertEquals(0, Color.alpha(bm.getPixel(99, 49)));
        assertEquals(0, Color.alpha(bm.getPixel(90, 45)));
        assertEquals(0, Color.alpha(bm.getPixel(0, 0)));
        // square unless the flag says false
        RadiusImageView sq = new RadiusImageView(ctx(), Robolectric.buildAttributeSet().build());
        layout(sq, 100, 50);
        assertEquals(100, sq.getMeasuredHeight());
    }

    static void near(int expected, int actual) {
        // Compares the blue, green, red and alpha bytes in turn with a tolerance of 3, allowing
        // for rounding in the gradient; the message shows the actual colour in hex.
        for (int shift = 0; shift <= 24; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xff, (actual >> shift) & 0xff, 3);
        }
    }

    @Test
    public void colorTextViewPaintsPrimaryToDarkGradient() {
        ColorTextView tv = new ColorTextView(ctx(), null);
        tv.setText("运动导购");
        layout(tv, 200, 50);
        // Draws once so that whatever the view sets up on its paint while laid out or drawn is in
        // place before the paint is copied.
        tv.draw(new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888)));
        // the text paint's shader runs across the view's width
        Paint p = new Paint(tv.getPaint());
        p.setColor(Color.BLACK);
        Bitmap strip = Bitmap.createBitmap(200, 1, Bitmap.Config.ARGB_8888);
        new Canvas(strip).drawRect(0, 0, 200, 1, p);
        // The strip's first and last pixels match the two colours, so the gradient spans the full
        // 200px width from left to right.
        near(ctx().getColor(R.color.colorPrimary), strip.getPixel(0, 0));
        near(ctx().getColor(R.color.colorPrimaryDark), strip.getPixel(199, 0));
    }

    static boolean swipe(View v) {
        // A leftward drag along y 200 from x 350 to 60 over 400 ms: DOWN, three MOVEs and UP, 100
        // ms apart; returns whether any event was consumed.
        long t = SystemClock.uptimeMillis();
        boolean handled = false;
        float[] xs = {350, 330, 250, 150, 60};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 100, action, xs[i], 200, 0);
            handled |= v.dispatchTouchEvent(e);
            e.recycle();
        }
        return handled;
    }

    @Test
    public void noScrollViewPagerSwipesOnlyWhenEnabled() {
        NoScrollViewPager vp = new NoScrollViewPager(ctx());
        vp.setAdapter(new PagerAdapter() {
            public int getCount() { return 2; }
            public boolean isViewFromObject(View view, Object o) { return view == o; }
            public Object instantiateItem(ViewGroup c, int pos) { View v = new View(ctx()); c.addView(v); return v; }
            public void destroyItem(ViewGroup c, int pos, Object o) { c.removeView((View) o); }
        });
        // the pager pages only when attached to a window
        Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(vp);
        layout(vp, 400, 400);
        // While scrolling is off, no event is consumed and the page stays at 0.
        assertFalse(swipe(vp));
        assertEquals(0, vp.getCurrentItem());
        vp.setScanScroll(true);
        // Once enabled, the 290px drag is consumed and lands on page 1.
        assertTrue(swipe(vp));
        assertEquals(1, vp.getCurrentItem());
    }

    /**
     * Exposes its ReleaseGuard as the Releasable, so the pool can mark it on release and clear the
     * mark on acquire.
     */
    static class Item implements FactoryPools.Poolable {
        final Releasable.ReleaseGuard guard = new Releasable.ReleaseGuard();

        public Releasable getReleasable() { return guard; }
    }

    @Test
    public void factoryPoolBuildsReusesAndGuardsReleased() {
        // A one-element array lets the factory lambda count builds.
        int[] built = {0};
        Pools.Pool<Item> pool = FactoryPools.create(2, () -> { built[0]++; return new Item(); });
        Item a = pool.acquire();
        assertEquals(1, built[0]);
        a.getReleasable().checkReleased();
        pool.release(a);
        // A released item fails checkReleased until it is acquired again.
        assertThrows(IllegalStateException.class, a.getReleasable()::checkReleased);
        // The pool returns the released instance before building a new one, so the count stays 1.
        assertSame(a, pool.acquire());
        assertEquals(1, built[0]);
        a.getReleasable().checkReleased();
        // The pool is empty again, so the factory runs a second time.
        assertNotSame(a, pool.acquire());
        assertEquals(2, built[0]);
    }

    @Test
    public void runnableQueueCancelsByIdentityAndUnlinksRun() {
        RunnableQueue q = new RunnableQueue();
        int[] runs = {0, 0};
        Runnable r1 = () -> runs[0]++;
        Runnable r2 = () -> runs[1]++;
        q.handler.postDelayed(q.enqueue(r1), 100);
        q.handler.postDelayed(q.enqueue(r2), 100);
        // Removal matches the original runnable by identity; it unlinks r1's node, and r1 never
        // runs even though its wrapper was already posted.
        q.remove(r1);
        assertSame(r2, q.head.next.runnable);
        assertNull(q.head.next.next);
        // Moving the clock 200 ms past the 100 ms delay runs the remaining wrapper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertArrayEquals(new int[]{0, 1}, runs);
        // the wrapper that ran unlinked its node
        assertNull(q.head.next);
    }

    @Test
    public void fixedDurationScrollerIgnoresCallerDuration() {
        FixedDurationScroller s = new FixedDurationScroller(ctx());
        // The 50 ms passed in is ignored and the scroller's 800 ms is used instead.
        s.startScroll(0, 0, 100, 0, 50);
        assertEquals(800, s.getDuration());
        // The field sets the duration for later scrolls, including the overload that takes no
        // duration.
        s.duration = 300;
        s.startScroll(0, 0, 100, 0);
        assertEquals(300, s.getDuration());
    }

    @Test
    public void immersionHolderPerActivityAndFragments() {
        // The registry is static and shared by every test, so it is emptied to make the size
        // counts below exact.
        ImmersionHolder.barInstances.clear();
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentActivity b = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment f = new Fragment();
        // commitNow attaches the fragment at once, so its host activity is known at the next step.
        a.getSupportFragmentManager().beginTransaction().add(f, "f").commitNow();
        // a fragment needs its host's holder first
        assertThrows(IllegalArgumentException.class, () -> ImmersionHolder.forFragment(f));
        ImmersionHolder ha = ImmersionHolder.forActivity(a);
        assertSame(ha, ImmersionHolder.forActivity(a));
        ImmersionHolder hb = ImmersionHolder.forActivity(b);
        assertNotSame(ha, hb);
        assertSame(ImmersionHolder.forFragment(f), ImmersionHolder.forFragment(f));
        // One holder each for a, b and f.
        assertEquals(3, ImmersionHolder.barInstances.size());
        // destroy drops the activity's holder and its fragment's, not the other activity's
        ha.destroy();
        assertEquals(1, ImmersionHolder.barInstances.size());
        assertSame(hb, ImmersionHolder.forActivity(b));
        // With its host's holder gone, the fragment again has none to attach to.
        assertThrows(IllegalArgumentException.class, () -> ImmersionHolder.forFragment(f));
    }

    /**
     * Lets the test switch the callback's enabled flag and count how often data loads.
     */
    public static class LazyFragment extends Fragment implements LazyLoadCallback {
        boolean enabled;
        int loads;

        public boolean isLazyLoadEnabled() { return enabled; }

        public void loadLazyData() { loads++; }
    }

    @Test
    public void lazyLoadOnlyWhenPreparedVisibleAndEnabled() {
        LazyFragment f = new LazyFragment();
        LazyLoadDelegate d = new LazyLoadDelegate(f);
        f.enabled = true;
        // Not prepared yet, so nothing loads.
        d.tryLoadLazy();
        d.isPrepared = true;
        f.setUserVisibleHint(false);
        // Prepared but not visible to the user.
        d.tryLoadLazy();
        f.setUserVisibleHint(true);
        f.enabled = false;
        // Prepared and visible, but lazy loading is off.
        d.tryLoadLazy();
        assertEquals(0, f.loads);
        f.enabled = true;
        // Prepared, visible and enabled all hold, giving exactly one load.
        d.tryLoadLazy();
        assertEquals(1, f.loads);
    }
}
