/*
 * Wraps a ViewPager and a row of dots in one FrameLayout and keeps three things in step: the items
 * list feeding BannerAdapter, the dots redrawn on each page selection, and one self-repeating
 * autoTurn runnable. scheduleAutoTurn is the only place that posts the runnable, and it removes
 * any pending one first, so at most one turn is queued. It posts only while the view is attached
 * and has two or more items. Dragging cancels the pending turn, and each return to idle restarts
 * the full interval. Page events are passed on to the caller's listener after the banner's own
 * handling.
 */
package com.seltatix.astrology.zodiac.palmistry.widgets.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.seltatix.astrology.zodiac.palmistry.base.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged picture banner: one ImageView page per item, dots for the current page, and automatic
 * turning to the next page every AUTO_TURN_INTERVAL ms while it is on screen (back to the first
 * after the last). Page positions are the items' indexes. By default an Integer item is shown as
 * a drawable resource and anything else is loaded with Glide (a url or path); setImageLoader
 * replaces that.
 */
public class BannerView extends FrameLayout {

    public static final long AUTO_TURN_INTERVAL = 3000L;

    /**
     * Puts the item into the page's ImageView.
     */
    public interface ImageLoader {
        void displayImage(BannerView bannerView, Object item, View imageView, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(BannerView bannerView, Object item, View view, int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * These are the current items: page i shows items.get(i), and both the adapter count and the
     * number of dots come from this list's size.
     */
    private final List<Object> items = new ArrayList<>();
    private final BannerAdapter adapter = new BannerAdapter();
    private ImageLoader imageLoader;
    private OnItemClickListener onItemClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; scheduleAutoTurn checks it so that
     * no turn is posted for a view that is off the window.
     */
    private boolean attached;

    private final Runnable autoTurn = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                // Wraps with modulo: with three items the pages go 0, 1, 2, 0. Forward moves are
                // smooth, but the jump from the last page back to 0 happens without animation.
                int next = (viewPager.getCurrentItem() + 1) % items.size();
                viewPager.setCurrentItem(next, next != 0);
            }
            scheduleAutoTurn();
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // A generated id lets the pager take part in view state saving and restoring, which keys
        // state by view id.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = DensityUtils.dp2px(8);
        addView(indicator, indicatorParams);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A page the user is dragging is not turned under the finger.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    removeCallbacks(autoTurn);
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Idle follows both a finished drag and a finished smooth turn, so the next
                    // turn always comes a full interval after the page settles.
                    scheduleAutoTurn();
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Shows the items from the first page on.
     */
    public void setBannerData(List<?> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // Because getItemPosition returns POSITION_NONE, this drops and rebuilds every page, not
        // only the changed ones.
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        // The dots are built after the reset to page 0, so the first dot is the highlighted one.
        buildIndicator();
        scheduleAutoTurn();
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        // Rebuilds the pages so that pages already shown are loaded again with the new loader.
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        scheduleAutoTurn();
    }

    @Override
    protected void onDetachedFromWindow() {
        // attached is cleared before the callbacks are removed, so nothing called later while
        // detached can post a new turn.
        attached = false;
        removeCallbacks(autoTurn);
        super.onDetachedFromWindow();
    }

    private void scheduleAutoTurn() {
        removeCallbacks(autoTurn);
        if (attached && items.size() > 1) {
            postDelayed(autoTurn, AUTO_TURN_INTERVAL);
        }
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        // With no item or a single item, the row stays empty and no dots show.
        if (items.size() < 2) {
            return;
        }
        int size = DensityUtils.dp2px(6);
        int gap = DensityUtils.dp2px(3);
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = gap;
            params.rightMargin = gap;
            indicator.addView(dot, params);
        }
        // The dots are created with no background; updateIndicator gives each one its drawable.
        updateIndicator(viewPager.getCurrentItem());
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // A new oval drawable is made for each dot on every page change: opaque white for the
            // selected page, half-transparent white for the rest, with a faint dark outline.
            dot.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            dot.setStroke(1, 0x33000000);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private void displayImage(Object item, ImageView imageView, int position) {
        if (imageLoader != null) {
            imageLoader.displayImage(this, item, imageView, position);
        } else if (item instanceof Integer) {
            imageView.setImageResource((Integer) item);
        } else if (item != null) {
            Glide.with(this).load(item).into(imageView);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // item and position are captured here, so a click reports the item this page was built
            // for; new data rebuilds the page and its listener.
            final Object item = items.get(position);
            displayImage(item, imageView, position);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(BannerView.this, item, v, position);
                    }
                }
            });
            container.addView(imageView);
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity and destroyItem casts it back to a View.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt when the data or the loader changes.
            return POSITION_NONE;
        }
    }
}
