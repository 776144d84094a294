/*
 * Shows the user's favourited goods as a paged, pull-to-refresh list and returns the chosen one to
 * the chat screen. `initData` wires the adapter and the send button, then `autoRefresh` fires
 * `onRefresh`, which resets to page 1 and calls `getData`. `onLoadMore` moves to the next page
 * only while the server's page count allows it. `getData` fetches on the io thread and handles the
 * reply on the main thread. Page 1 replaces the rows and later pages append them. The inherited
 * `mPage`, `mPageSize` and `maxPage` are shared by the listener methods and the response callback.
 */
package com.qualelix.one.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.FavoriteBean;
import com.qualelix.one.bean.chat.ChatGoodsBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.LogUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

/**
 * 聊天发送收藏商品：favorite/list 分页列表，每行"发送"把商品（ChatGoodsBean JSON，放在
 * "content"）以结果码 102 返回聊天页。
 */
public class ChatFavoriteActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    private FavoriteSendAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_favorite;
    }

    @Override
    protected void initData() {
        tvTitle.setText("我的收藏");
        rvData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FavoriteSendAdapter();
        rvData.setAdapter(adapter);
        // Registering `tv_send` as a child-click id is what routes taps on the send button to the
        // child listener below; the row itself has no click handler.
        adapter.addChildClickViewIds(R.id.tv_send);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // `position` indexes the adapter's current data, so the tapped row maps straight to
            // its goods bean.
            FavoriteBean.GoodsListBean bean = adapter.getData().get(position);
            ChatGoodsBean chatGoodsBean = new ChatGoodsBean();
            chatGoodsBean.setGoods_id(bean.getGoods_id());
            chatGoodsBean.setGoods_thumb(bean.getGoods_thumb());
            chatGoodsBean.setGoods_name(bean.getGoods_name());
            // The price sent is the same formatted string the row displays, not a number.
            chatGoodsBean.setGoods_price(bean.getShop_price_format());
            Intent intent = new Intent();
            intent.putExtra("content", new Gson().toJson(chatGoodsBean));
            // The caller reads the goods JSON from the result intent; `finish` must follow so
            // control returns to it.
            setResult(CommunicationActivity.COMMUN_GOODS_RESULTCODE, intent);
            finish();
        });
        srlSrl.setOnRefreshLoadMoreListener(this);
        // The first load goes through the listener: `autoRefresh` triggers `onRefresh`, which
        // requests page 1.
        srlSrl.autoRefresh();
    }

    private void getData() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "list");
        // Page numbers start at 1; after two successful load-mores this sends page=3.
        map.put("page", mPage + "");
        map.put("page_size", mPageSize + "");
        RequestManager.getInstance().mServiceStore.favorite(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // A non-zero `error` shows the server's message and leaves the current
                            // rows untouched.
                            if (object.getInt("error") == 0) {
                                FavoriteBean bean = new Gson().fromJson(result, FavoriteBean.class);
                                // `maxPage` is refreshed from every successful reply and is what
                                // `onLoadMore` compares against.
                                maxPage = bean.getPager().getMax_page();
                                if (mPage == 1) {
                                    adapter.setList(bean.getGoods_list());
                                } else {
                                    adapter.addData(bean.getGoods_list());
                                }
                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            // Parse failures are only printed, but the line after still runs, so
                            // the refresh or load-more indicator always stops.
                            e.printStackTrace();
                        }
                        finishRefreshLoadMore(srlSrl, mPage, maxPage);
                    }

                    @Override
                    public void onError(String e) {
                        LogUtils.e(e);
                        finishRefreshLoadMore(srlSrl);
                    }
                }));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        getData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // For example, with `maxPage` 3: on page 2 it requests page 3, while on page 3 it shows
        // the no-more-data footer without a request.
        if (maxPage > mPage) {
            mPage = mPage + 1;
            getData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }

    /**
     * 收藏商品行：图、名称、价格和"发送"。
     */
    public class FavoriteSendAdapter extends BaseQuickAdapter<FavoriteBean.GoodsListBean, BaseViewHolder> {

        public FavoriteSendAdapter() {
            super(R.layout.item_chat_favorite);
        }

        @Override
        protected void convert(BaseViewHolder helper, FavoriteBean.GoodsListBean item) {
            // The activity is passed as the image-loading context for each row.
            GlideUtils.loadImg(ChatFavoriteActivity.this, item.getGoods_thumb(), helper.getView(R.id.iv_img));
            helper.setText(R.id.tv_name, item.getGoods_name());
            helper.setText(R.id.tv_money, item.getShop_price_format());
        }
    }
}
