/*
 * Horizontal tab bar that mirrors a ViewPager. setupWithViewPager registers on the pager's adapter
 * and page changes, and populateFromPagerAdapter builds one TextView tab per page into the single
 * LinearLayout child, rebuilding whenever the adapter reports a change. Selection flows through
 * selectTab from either a tab click or a page change; it recolors the tabs, moves the pager if
 * needed, notifies listeners and scrolls the tab toward the middle. selectedTab is the shared
 * state that updateColors and dispatchDraw read, the latter drawing a short bar under that tab.
 * The mode only sets each tab's layout params: equal weights or text width.
 */
package com.qualelix.one.widget.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签栏：与 ViewPager 关联后按适配器的 getPageTitle 生成标签，点标签翻页，翻页时选中对应标签，
 * 选中的标签下画一条指示线。第一个子控件是放标签的横向 LinearLayout，每个标签是一个 TextView。
 * MODE_SCROLLABLE 标签按文字宽度排开、可横向滚动；MODE_FIXED 标签平分宽度。
 */
public class XTabLayout extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    /**
     * The one child a HorizontalScrollView allows; its children are the tab views in page order,
     * index for index with the tabs list.
     */
    private final LinearLayout tabStrip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Defaults to equal-width tabs; any value other than MODE_FIXED gives wrap-content tabs.
     */
    private int mode = MODE_FIXED;
    /**
     * Null when there are no tabs or the pager's current item has no tab; the colors and the
     * indicator key off it.
     */
    private Tab selectedTab;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;

    /**
     * Rebuilds every tab whenever the adapter reports a data change, so the titles and the tab
     * count follow the adapter.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the viewport width, so weighted fixed-mode tabs fill the
        // bar instead of shrinking to their content.
        setFillViewport(true);
        setWillNotDraw(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Re-applies layout params to the tabs already built; tabs built later read the mode in
     * tabParams.
     */
    public void setTabMode(int mode) {
        this.mode = mode;
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabParams());
        }
    }

    private LinearLayout.LayoutParams tabParams() {
        if (mode == MODE_FIXED) {
            // Width 0 with weight 1 splits the strip evenly: four tabs in a 400px bar get 100px
            // each.
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Registering the same listener twice keeps one entry, so it is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        // Out-of-range indexes give null, which selectTab ignores and populateFromPagerAdapter
        // checks for.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void setupWithViewPager(ViewPager pager) {
        // Detaches from the previous adapter so its changes no longer rebuild these tabs.
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        viewPager = pager;
        pagerAdapter = pager.getAdapter();
        if (pagerAdapter != null) {
            pagerAdapter.registerDataSetObserver(adapterObserver);
        }
        // A listener is added on each call; the viewPager == pager check keeps listeners left on
        // an earlier pager from selecting tabs, and tab != selectedTab skips the echo of a page
        // change that selectTab itself caused.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (viewPager == pager && tab != selectedTab) {
                    selectTab(tab);
                }
            }
        });
        populateFromPagerAdapter();
    }

    /**
     * 按适配器重建全部标签，并选中 ViewPager 当前页。
     */
    private void populateFromPagerAdapter() {
        // The rebuild is silent: the old selection is dropped without onTabUnselected, and the new
        // one below is set without listeners or scrolling.
        tabs.clear();
        tabStrip.removeAllViews();
        selectedTab = null;
        if (pagerAdapter == null) return;
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Tab tab = new Tab(this, i, pagerAdapter.getPageTitle(i));
            tabs.add(tab);
            tabStrip.addView(tab.view, tabParams());
        }
        // pagerAdapter is only set alongside viewPager, so viewPager is non-null here; with 3
        // pages and current item 1, the middle tab becomes selected.
        Tab current = getTabAt(viewPager.getCurrentItem());
        if (current != null) {
            selectedTab = current;
            updateColors();
        }
    }

    void selectTab(Tab tab) {
        if (tab == null) return;
        // Tapping the selected tab only reports a reselect; the colors, the pager and the scroll
        // stay as they are.
        if (tab == selectedTab) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabReselected(tab);
            return;
        }
        Tab old = selectedTab;
        selectedTab = tab;
        updateColors();
        // setCurrentItem fires onPageSelected, which finds this tab already selected and does
        // nothing; selectedTab must be assigned before this call for that check to hold.
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
        // Iterates over a copy so a listener may register listeners during its callback; each
        // listener hears the old tab's unselect before the new tab's select.
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            if (old != null) l.onTabUnselected(old);
            l.onTabSelected(tab);
        }
        View v = tab.view;
        // Centers the tab: with left 300 and width 100 in a 400px bar, it scrolls to 300 - 150 =
        // 150; the scroll view clamps targets outside its range.
        smoothScrollTo(v.getLeft() - (getWidth() - v.getWidth()) / 2, 0);
    }

    private void updateColors() {
        for (Tab t : tabs) {
            t.view.setTextColor(t == selectedTab ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the bar sits over the tab views: 20dp wide around the tab's
        // center, from 3dp to 1dp above the bottom, so 2dp tall.
        super.dispatchDraw(canvas);
        if (selectedTab == null) return;
        View v = selectedTab.view;
        float center = v.getLeft() + v.getWidth() / 2f;
        float half = dp(10);
        canvas.drawRect(center - half, getHeight() - dp(3), center + half, getHeight() - dp(1), indicatorPaint);
    }

    public interface OnTabSelectedListener {

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {

        private final TextView view;
        /**
         * Index of the page this tab was built for; selecting the tab moves the pager to it.
         */
        private final int position;

        Tab(XTabLayout parent, int position, CharSequence text) {
            this.position = position;
            view = new TextView(parent.getContext());
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setMaxLines(2);
            view.setMinHeight(parent.dp(40));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setTextColor(COLOR_NORMAL);
            view.setPadding(parent.dp(12), 0, parent.dp(12), 0);
            // A click takes the same selectTab path as a page change.
            view.setOnClickListener(v -> parent.selectTab(this));
        }

        /**
         * 标签的文字控件，调用处用它改字号、粗细和缩放。
         */
        public TextView getView() {
            return view;
        }
    }
}
