/*
 * Builds a home screen whose pager tabs come from the server. initDate installs a pager adapter
 * over an empty tab list, then sends two independent requests. The tab reply replaces the shared
 * list, refreshes the adapter, links the TabLayout to the pager and sets a badge on each tab whose
 * new-count is non-zero. The follow reply, when it succeeds and holds a follower record, opens a
 * centered popup with that follower's name and avatar. Each tab's key picks its page fragment, and
 * unknown keys fall back to a generic recommendation page.
 */
package com.qualelix.one.fragment;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.qualelix.one.R;
import com.qualelix.one.bean.FollowNewInfo;
import com.qualelix.one.bean.ShoperInfo;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeBaseFragment extends BaseFragment {

    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.vp_home)
    ViewPager vpHome;
    @BindView(R.id.v_line)
    View v_line;

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        // Uses v_line as the status-bar placeholder view and asks for dark status-bar text and
        // icons.
        ImmersionBar.with(this)
                .statusBarView(v_line)
                .statusBarDarkFont(true)
                .init();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_base;
    }

    /**
     * Shared by the adapter callbacks and getTab. It is empty until the tab reply arrives, so the
     * pager shows no pages before then, and each callback indexes into it by position.
     */
    private List<FollowNewInfo.ClubTabs> clubTabsList = new ArrayList<>();
    /**
     * Created in initDate before either request is sent, so getTab can call notifyDataSetChanged
     * on it.
     */
    private FragmentStatePagerAdapter mFragmentStatePagerAdapter = null;
    @Override
    protected void initDate() {
        mFragmentStatePagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Three fixed keys map to their own fragments. Any other key goes to
                // HotRecommendFragment: a tab with key "x" and value "y" becomes
                // HotRecommendFragment.newInstance("x", "y").
                if (clubTabsList.get(position).tab_key.equals("is_club")) {
                    return new HomePurchasingRingFragment();
                } else if (clubTabsList.get(position).tab_key.equals("is_home")) {
                    return new NewHomeFragment();
                } else if (clubTabsList.get(position).tab_key.equals("is_qiuhuo")) {
                    return new HomeAskGoodsNewFragment();
                } else {
                    return HotRecommendFragment.newInstance(clubTabsList.get(position).tab_key,clubTabsList.get(position).tab_val);
                }
            }

            @Override
            public int getCount() {
                // Page count follows the list, so it is zero until getTab fills it.
                return clubTabsList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The label becomes the tab text once setupWithViewPager reads the page titles.
                return clubTabsList.get(position).label;
            }
        };
        vpHome.setAdapter(mFragmentStatePagerAdapter);
        // The two requests run independently; neither the popup nor the tabs wait on the other
        // reply.
        getNewLike();
        getTab();
    }

    /**
     * tab数据
     */
    public void getTab() {
        Map<String, Object> map = Api.getParameters();
        map.put("action", "home_tabs");
        RequestManager.getInstance().mServiceStore.search3(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("wfxtest", "tab数据 = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only error code 0 counts as success. Any other code toasts the
                            // server message and leaves the current tabs as they are.
                            if (jsonObject.getInt("error") == 0) {
                                FollowNewInfo followNewInfo = new Gson().fromJson(result, FollowNewInfo.class);
                                // Clearing before addAll replaces the tabs instead of appending,
                                // so a repeated call does not duplicate pages.
                                clubTabsList.clear();
                                clubTabsList.addAll(followNewInfo.home_tabs);
                                mFragmentStatePagerAdapter.notifyDataSetChanged();
                                // Linking after notifyDataSetChanged lets the TabLayout build one
                                // tab per list entry from the adapter titles, so tab i matches
                                // home_tabs entry i in the loop below.
                                tab.setupWithViewPager(vpHome);
                                for (int i = 0; i < followNewInfo.home_tabs.size(); i++) {
                                    // Example: new counts [0, 3] hide the first tab's badge and
                                    // show a red badge on the second. No number is set, so the
                                    // badge appears as a plain dot.
                                    if (followNewInfo.home_tabs.get(i).new_count != 0) {
                                        tab.getTabAt(i).getOrCreateBadge().setVisible(true);
                                        tab.getTabAt(i).getOrCreateBadge().setBackgroundColor(Color.RED);
                                    } else {
                                        tab.getTabAt(i).getOrCreateBadge().setVisible(false);
                                    }
                                }
                            } else {
                                showToast(jsonObject.getString("message"));
                            }

                        } catch (Exception e) {
                            Log.e("wfxtest", e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        // Transport failures are only logged, and the pager keeps whatever tabs it
                        // had.
                        LogUtils.e(result);
                    }
                }));
    }

    /**
     * 新关注提醒
     */
    public void getNewLike() {
        Map<String, Object> map = Api.getParameters();
        map.put("action", "new_like");
        RequestManager.getInstance().mServiceStore.activity(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), false, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("wfxtest", "新关注" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Unlike getTab, a non-zero error code here is ignored without a
                            // toast.
                            if (jsonObject.getInt("error") == 0) {
                                ShoperInfo shoperInfo = new Gson().fromJson(result, ShoperInfo.class);
                                // The popup shows on a successful reply only when it holds a
                                // follower.
                                if (shoperInfo.sale != null) {
                                    new XPopup.Builder(getActivity())
                                            .asCustom(new ShowNewLikePopupView(getActivity(), shoperInfo))
                                            .show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        LogUtils.e(result);
                    }
                }));
    }

    public void findtoTop() {

    }

    /**
     * Inner, non-static class, so each popup keeps a reference to the enclosing fragment. Only
     * getNewLike builds it.
     */
    class ShowNewLikePopupView extends CenterPopupView {

        private ImageView ivClose, ivHead;
        private TextView tvName;
        private ShoperInfo shoperInfo = null;

        public ShowNewLikePopupView(@NonNull Context context, ShoperInfo shoperInfo) {
            super(context);
            // Kept until onCreate, which reads sale without a null check; getNewLike constructs
            // the popup only when sale is non-null.
            this.shoperInfo = shoperInfo;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            // Views come from pop_new_like, the layout that getImplLayoutId returns for the popup
            // body.
            ivClose = (ImageView) findViewById(R.id.ivClose);
            ivHead = (ImageView) findViewById(R.id.ivHead);
            tvName = (TextView) findViewById(R.id.tvName);
            tvName.setText(shoperInfo.sale.sale_name);
            // circleCrop trims the avatar to a circle before Glide places it in ivHead.
            Glide.with(this).load(shoperInfo.sale.sale_face).circleCrop().into(ivHead);
            ivClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only dismisses the popup; nothing is sent back to the server.
                    dismiss();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_new_like;
        }
    }
}
