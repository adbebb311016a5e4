// Stand-in for Banner 1.4.x's Banner (1.4.x is not served by Maven Central; 2.x has another API):
// only the members this app calls. Written from its callers, not from the library's source.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.loader.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ui.scroll.FixedDurationScroller;
import ui.scroll.RunnableQueue;

/**
 * Image carousel: a ViewPager of one ImageView per url, optionally paging on its own.
 */
public class Banner extends FrameLayout {

    public ImageLoader imageLoader;
    public List<?> imageUrls = new ArrayList<>();
    public int count;
    public boolean isAutoPlay;
    public int delayTime;

    private ViewPager viewPager;
    // Held here so the queued auto-play task lives as long as the banner
    private RunnableQueue queue;
    private Runnable autoPlayTask;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the pages from imageUrls and starts auto-play; set the fields first.
     */
    public void start() {
        final List<ImageView> imageViews = new ArrayList<>();
        for (Object url : imageUrls) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(getContext(), url, imageView);
            imageViews.add(imageView);
        }

        viewPager = new ViewPager(getContext());
        // Every page change scrolls for the fixed duration of FixedDurationScroller
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new FixedDurationScroller(viewPager.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = imageViews.get(position);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (isAutoPlay && count > 1) {
            queue = new RunnableQueue();
            autoPlayTask = new Runnable() {
                @Override
                public void run() {
                    // Next page, back to the first after the last, then again after delayTime
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                    queue.handler.postDelayed(queue.enqueue(this), delayTime);
                }
            };
            queue.handler.postDelayed(queue.enqueue(autoPlayTask), delayTime);
        }
    }
}
