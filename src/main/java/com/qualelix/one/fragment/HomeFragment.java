/*
 * Runs a home screen with a collapsing header, an image banner and a tabbed pager. initDate wires
 * the pager and tabs, then initView measures the header after layout. As the app bar scrolls past
 * a threshold, initView switches the search-bar colours and the host activity's top state. Banner
 * items arrive through an RxBus event keyed "homeBanner", and a click on an item opens a screen
 * chosen by the item's model key. The bus subscription sits in a CompositeDisposable that
 * onDestroy clears, and onRefresh reloads the visible page and expands the header again.
 */
package com.qualelix.one.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.MainActivity;
import com.qualelix.one.R;
import com.qualelix.one.activity.Brand2Activity;
import com.qualelix.one.activity.PhotoListActivity;
import com.qualelix.one.activity.PhotoSearchResultActivity;
import com.qualelix.one.activity.SameParagraphActivity;
import com.qualelix.one.activity.SearchActivity;
import com.qualelix.one.activity.WebActivity;
import com.qualelix.one.bean.EventHomeBannerEntity;
import com.qualelix.one.bean.HomeBlockBean;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.MyFragmentPagerAapter;
import com.qualelix.one.tool.RxBus;
import com.qualelix.one.tool.Utils;
import com.qualelix.one.widget.xtablayout.XTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.stx.xhb.androidx.XBanner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HomeFragment extends BaseFragment {


    @BindView(R.id.tab)
    XTabLayout tab;
    @BindView(R.id.vp_home)
    ViewPager vpHome;
    @BindView(R.id.collapsing)
    CollapsingToolbarLayout collapsing;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.iv_img1)
    ImageView ivImg1;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.x_banner)
    XBanner xBanner;

    /**
     * Scroll distance in pixels at which the header counts as collapsed. initView sets it once
     * after layout, and the offset listener reads it.
     */
    private int offHeight;
    private MyFragmentPagerAapter adapter;

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        // Treats the toolbar as the title bar, so it is padded below the status bar, and keeps the
        // navigation bar transparent.
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .navigationBarColor(android.R.color.transparent)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true, .2f)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initDate() {

        adapter = new MyFragmentPagerAapter(getChildFragmentManager(), getActivity(), 2, null, null);
        // An offscreen limit of 2 keeps up to two pages on each side of the current one alive, so
        // their state survives tab switches.
        vpHome.setOffscreenPageLimit(2);
        vpHome.setAdapter(adapter);
        // The mode is set before linking, so the tabs built from the adapter titles can scroll
        // sideways.
        tab.setTabMode(XTabLayout.MODE_SCROLLABLE);
        tab.setupWithViewPager(vpHome);
        vpHome.setCurrentItem(0);
        initView();

        // Subscribes after initView has set the banner's image loader and click listener, so
        // incoming banner data is drawn through that loader.
        initRxBus();
    }

    private CompositeDisposable mCompositeDisposable;

    private void initRxBus() {
        mCompositeDisposable = new CompositeDisposable();
        // Events are delivered on the main thread because the handler updates the banner view.
        Disposable disposable = RxBus.getInstance().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (o instanceof EventHomeBannerEntity) {
                        EventHomeBannerEntity event = (EventHomeBannerEntity) o;
                        // Only EventHomeBannerEntity events keyed "homeBanner" replace the banner
                        // items; any other event is ignored.
                        if (event.getKey().equals("homeBanner")) {
                            HomeBlockBean.BlockListBean entity = event.getValue();
                            xBanner.setBannerData(entity.getItemList());
                        }
                    }
                });
        // Kept so onDestroy can clear it and stop banner updates to the destroyed view.
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            // Clearing disposes the bus subscription, and setting the field to null makes a second
            // onDestroy a no-op.
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    private void initView() {
        // Deferred with post so that collapsing and tab have been laid out first; before layout
        // their heights read as zero.
        collapsing.post(() -> {
            // Example: a 600 px header, a 72 px status bar and a 120 px tab give offHeight 408, so
            // the bar counts as collapsed once it has scrolled 408 px or more.
            offHeight = collapsing.getHeight() - ImmersionBar.getStatusBarHeight(this) - tab.getHeight();
            appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
                // verticalOffset is zero when the bar is fully expanded and negative as it
                // collapses, hence Math.abs. The check runs on every offset change.
                ImmersionBar.with(this)
                        .autoDarkModeEnable(Math.abs(verticalOffset) >= offHeight, .2f)
                        .init();
                if (Math.abs(verticalOffset) >= offHeight) {
                    // Past the threshold the search bar turns grey, and the host MainActivity gets
                    // isTop false and a setHomeTop call. The branch below mirrors this with white
                    // tint, isTop true and setHome.
                    llSearch.setBackgroundResource(R.drawable.shape_search_bg);
                    ivImg1.getDrawable().setColorFilter(Utils.getColor(R.color.color_999999), PorterDuff.Mode.SRC_ATOP);
                    ivCamera.getDrawable().setColorFilter(Utils.getColor(R.color.color_999999), PorterDuff.Mode.SRC_ATOP);
                    tvSearch.setTextColor(Utils.getColor(R.color.color_999999));
                    ((MainActivity) getActivity()).isTop = false;
                    ((MainActivity) getActivity()).setHomeTop();
                } else {
                    llSearch.setBackgroundResource(R.drawable.shape_home_search_bg);
                    ivImg1.getDrawable().setColorFilter(Utils.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                    ivCamera.getDrawable().setColorFilter(Utils.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                    tvSearch.setTextColor(Utils.getColor(R.color.white));
                    ((MainActivity) getActivity()).isTop = true;
                    ((MainActivity) getActivity()).setHome();
                }
            });
        });

        // Banner views arrive as ImageViews; each is center-cropped and loaded from its item's
        // thumbnail.
        xBanner.loadImage((banner, item, view, position) -> {
            ImageView imageView = (ImageView) view;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.loadImg(getActivity(), ((HomeBlockBean.BlockListBean.ItemListBean) item).getThumb(), imageView);
        });
        xBanner.setOnItemClickListener((banner, item, view, position) -> {
            HomeBlockBean.BlockListBean.ItemListBean entity = (HomeBlockBean.BlockListBean.ItemListBean) item;
            String type = entity.getModelKey();
            Bundle bundle = new Bundle();
            // Keys other than the four below open nothing. Example: model key "topic" with param p
            // opens PhotoSearchResultActivity with id p.
            switch (type) {
                case "brand":
                    bundle.putString("id", entity.getModelParam());
                    // Brand screens get an empty name and logo; only the id comes from the item.
                    bundle.putString("name", "");
                    bundle.putString("logo", "");
                    startActivity(Brand2Activity.class, bundle);
                    break;
                case "goods":
                    bundle.putSerializable("id", entity.getModelParam());
                    startActivity(SameParagraphActivity.class, bundle);
                    break;
                case "topic":
                    bundle.putString("id", entity.getModelParam());
                    startActivity(PhotoSearchResultActivity.class, bundle);
                    break;
                case "activity":
                    bundle.putString("url", entity.getModelParam());
                    startActivity(WebActivity.class, bundle);
                    break;
            }
        });
    }


    @OnClick({R.id.iv_camera, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_camera:
                // When reqStorage returns false, the click ends without opening the photo list.
                if (!reqStorage("存储权限:获取本地图片")) {
                    return;
                }
                startActivity(PhotoListActivity.class);
                break;
            case R.id.tv_search:
                startActivity(SearchActivity.class);
                break;
        }
    }

    public void onRefresh() {
        // Asks the adapter for the page at the current position. The cast expects position 0 to
        // hold a RecommendFragment and position 1 a HotRecommendFragment; any other position only
        // re-expands the header.
        int currentItem = vpHome.getCurrentItem();
        if (currentItem == 0) {
            ((RecommendFragment) adapter.instantiateItem(vpHome, currentItem)).onRefresh();
        } else if (currentItem == 1) {
            ((HotRecommendFragment) adapter.instantiateItem(vpHome, currentItem)).onRefresh();
        }
        appbar.offsetTopAndBottom(0);
        // Expanding with animation scrolls the header back open after the reload, so the offset
        // listener switches back to the expanded colours.
        appbar.setExpanded(true, true);
    }


}
