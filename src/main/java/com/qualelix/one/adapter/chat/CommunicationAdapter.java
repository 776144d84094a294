/*
 * Binds a chat conversation's records to a RecyclerView through the BaseDelegateMultiAdapter
 * library. The delegate set in the constructor turns each record's cate and sender into a view
 * type, and the same constructor maps every view type to a layout; convert then fills the chosen
 * layout. System rows (recall notice, safety warning, time divider) show a single text. Message
 * rows share avatar loading and a tap-to-profile lookup, then branch into text with inline emoji
 * images, pictures, goods cards, prices, orders, voice bubbles and ask-to-buy notes. Sent-side
 * rows also show sending progress, failure and read state. The sender id, partner avatar and emoji
 * table given at construction are read on every bind.
 */
package com.qualelix.one.adapter.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.activity.askgoods.PersonHomePageActivity;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.NewFansBean;
import com.qualelix.one.bean.chat.ChatGoodsBean;
import com.qualelix.one.bean.chat.ChatImgBean;
import com.qualelix.one.bean.chat.ChatOrderBean;
import com.qualelix.one.bean.chat.ChatRecordBean;
import com.qualelix.one.bean.chat.ChatVoiceBean;
import com.qualelix.one.bean.chat.DrawableBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.MyOnLoadPhotoBeforeShowBigImageListener;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.TimeUtils;
import com.qualelix.one.tool.Utils;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.moyokoo.diooto.Diooto;
import net.moyokoo.diooto.config.DiootoConfig;

import org.json.JSONObject;

/**
 * View types 0–6 are received messages and 10–16 are their sent counterparts, each sent type being
 * the received one plus 10. Types 100, 101 and 1000 are system rows with no avatar.
 */
public class CommunicationAdapter extends BaseDelegateMultiAdapter<ChatRecordBean, BaseViewHolder> {

    /**
     * Emoji table searched for face[...] tokens in text messages; each entry supplies the drawable
     * resource drawn in place of its token. The lookup depends on how DrawableBean compares itself
     * to a bean built from the matched token.
     */
    private List<DrawableBean> moredrawables;
    /**
     * Compared against each record's go_id to decide whether the record is laid out on the sent
     * side. It also decides which party an order row shows llOrderSend to.
     */
    private String sent_im_id;

    /**
     * Avatar URL loaded for every message whose go_id differs from the stored my_im_id preference.
     */
    private String received_im_head = "";
    /**
     * Used for resources, image loading and starting activities. The avatar tap casts it to
     * CommunicationActivity, so the adapter has to be built with that activity as its context.
     */
    private Context context;
    /**
     * Overwritten with the animation view of whichever voice row was bound last, so it refers to
     * the most recently bound voice row, not necessarily one on screen.
     */
    public View animView;
    public View currentPlayView;
    /**
     * Im id sent in the im_userid lookup when a partner avatar is tapped; the lookup uses this
     * value, not the tapped record's go_id.
     */
    private String receiverId;

    /**
     * The list is handed to the base adapter, which holds and shows it. The type delegate and the
     * layout for every type are registered here, before any row is created.
     */
    public CommunicationAdapter(Context context, String sent_im_id,String receiverId, String received_im_head, List<ChatRecordBean> list, List<DrawableBean> moredrawables) {
        super(list);
        this.context = context;
        this.sent_im_id = sent_im_id;
        this.receiverId = receiverId;
        this.received_im_head = received_im_head;
        this.moredrawables = moredrawables;

        setMultiTypeDelegate(new BaseMultiTypeDelegate<ChatRecordBean>() {
            @Override
            public int getItemType(List<? extends ChatRecordBean> list, int position) {
                ChatRecordBean bean = list.get(position);
                int cate = bean.getCate();
                // Every cate, whether 0, 10 or any other value, falls into this one branch, so the
                // result rests only on the if chain and the inner switches below.
                switch (cate) {
                    case 0:
                    case 10:
                    default:
                        // System rows are checked first and never consult the sender, so a recall
                        // notice (100), safety warning (101) or time divider (1000) keeps its own
                        // type whoever sent it.
                        if (bean.getCate() == 100) {
                            return 100;
                        } else if (cate == 101) {
                            return 101;
                        }else if (cate == 1000) {
                            return 1000;//时间
                        }
                        // For all other records go_id must be non-null, since equals is called on
                        // it and this runs outside convert's try block. A match with sent_im_id
                        // puts the row on the sent side. Example: cate 6 from this user gives 15,
                        // and the same cate from the partner gives 5.
                        if (bean.getGo_id().equals(sent_im_id)) {
                            switch (cate) {
                                case 2:
                                    return 11; //自己发送的图片
                                case 3:
                                    return 12; //自己发送的商品信息
                                case 4:
                                    return 13; //自己发送的价格信息
                                case 5:
                                    return 14; //自己发送的订单信息
                                case 6:
                                    return 15; //自己发送的语音消息
                                case 7:
                                    return 16;  //自己发送的求购
                                // Plain text and any unlisted cate (0, 1, 8 and so on) become sent
                                // text, type 10.
                                default:
                                    return 10;
                            }
                        }
                        switch (cate) {
                            case 2:
                                return 1; //接收到的图片
                            case 3:
                                return 2;     //接收到的商品信息
                            case 4:
                                return 3; //接收到的价格信息
                            case 5:
                                return 4; //接收到的订单信息
                            case 6:
                                return 5; //接收到的语音消息
                            case 7:
                                return 6; //接收到的求购
                            // Likewise, unlisted cates from the partner become received text, type
                            // 0.
                            default:
                                return 0;
                        }

                }
            }
        });
        // Every value the delegate can return has a layout here, so a new cate needs both a return
        // value above and a registration here. Types 100 and 1000 share item_chat_tips, so both
        // write into its timestamp view.
        getMultiTypeDelegate()
                .addItemType(0, R.layout.item_received_message)
                .addItemType(1, R.layout.item_received_picture)
                .addItemType(2, R.layout.item_received_goods)
                .addItemType(3, R.layout.item_received_coupon)
                .addItemType(4, R.layout.item_received_orders)
                .addItemType(5, R.layout.item_received_voice)
                .addItemType(6, R.layout.item_received_ask_goods)
                .addItemType(10, R.layout.item_sent_message)
                .addItemType(11, R.layout.item_sent_picture)
                .addItemType(12, R.layout.item_sent_goods)
                .addItemType(13, R.layout.item_sent_coupon)
                .addItemType(14, R.layout.item_sent_orders)
                .addItemType(15, R.layout.item_sent_voice)
                .addItemType(16, R.layout.item_sent_ask_goods)
                .addItemType(100, R.layout.item_chat_tips)
                .addItemType(101, R.layout.item_chat_warn)
                .addItemType(1000, R.layout.item_chat_tips)
        ;

    }

    /**
     * Called for each row that is shown, with the type chosen above. The whole binding sits in one
     * try block. A malformed JSON payload, a null field or a view id missing from the layout is
     * only logged. The row then keeps whatever the earlier steps set, plus anything the recycled
     * view still held from the record it showed before.
     */
    @Override
    protected void convert(BaseViewHolder holder, ChatRecordBean item) {
        try {
            // This is the type getItemType returned for this position, so it already encodes both
            // the content kind and the side.
            int itemViewType = holder.getItemViewType();
            if (itemViewType == 100) {
                // Recall notice: a recall by this user reads as "you recalled a message", and a
                // recall by someone else quotes that sender's username.
                if (item.getGo_id().equals(sent_im_id)) {
                    holder.setText(R.id.timestamp, "你撤回了一条消息");
                } else {
                    holder.setText(R.id.timestamp, "\"" + item.getUsername() + "\"撤回了一条消息");
                }
            } else if (itemViewType == 101) {
                // The trailing phrase is coloured with color_6B7FA0 over its full length before
                // being appended after the fixed safety sentence, so only that part takes the
                // colour. No click handler is attached here.
                SpannableStringBuilder goto_topster = new SpannableStringBuilder("了解\n" +
                        "DaiGo安全交易指南");
                goto_topster.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_6B7FA0)), 0, goto_topster.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.timestamp, new SpannableStringBuilder()
                        .append("为确保您资金安全，请遵守规范一定在平台内成交。")
                        .append(goto_topster));
            } else if(itemViewType == 1000) {
                // add_time is in seconds. Multiplying by the long literal 1000L yields
                // milliseconds as a long, so 1,700,000,000 seconds becomes 1,700,000,000,000 ms
                // instead of overflowing an int.
                holder.setText(R.id.timestamp, TimeUtils.getTimeString(item.getAdd_time() * 1000L));
            } else {
                // Every remaining type is a message bubble, and each of their layouts has to
                // contain iv_userhead.
                ImageView iv_userhead = holder.getView(R.id.iv_userhead);
                // A new listener is set on each bind and replaces the one a recycled view carried,
                // so a tap always acts on the current item.
                iv_userhead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A message by this user opens the profile directly with the stored
                        // user_id and position 0, with no network call.
                        if (item.getGo_id().equals(PrefLoginUtils.getString(context, "my_im_id", ""))) {
                            String sale_user_id = PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "");
                            context.startActivity(new Intent(context, PersonHomePageActivity.class).putExtra("sale_user_id", sale_user_id).putExtra("position", 0));
                        } else {
                            // For the partner, the im id must first be turned into a user id by
                            // the im_userid action. The request runs on the io scheduler and its
                            // callback on the main thread, where startActivity can be called. A
                            // context that is not a CommunicationActivity fails the cast only at
                            // tap time.
                            Map<String, Object> parameters = Api.getParameters();
                            parameters.put("action", "im_userid");
                            parameters.put("im_id", receiverId);
                            RequestManager.getInstance().mServiceStore.apiClub(parameters)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ResultObserver((CommunicationActivity) context, true,
                                            new RequestManager.onRequestCallBack() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    LogUtils.e(result);
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(result);
                                                        // Only error == 0 counts as success. The whole body
                                                        // is then parsed again with Gson into NewFansBean,
                                                        // and the profile opens only when im_user_id is
                                                        // non-empty, passed on as sale_user_id.
                                                        if (jsonObject.getInt("error") == 0) {
                                                            NewFansBean dataBean = new Gson().fromJson(result, NewFansBean.class);
                                                            Log.e("wfx", dataBean.im_user_id);
                                                            if (!TextUtils.isEmpty(dataBean.im_user_id))
                                                                context.startActivity(new Intent(context, PersonHomePageActivity.class).putExtra("sale_user_id", dataBean.im_user_id).putExtra("position", 0));
                                                        }

                                                    } catch (Exception e) {
                                                        // Any parse failure is printed and the tap does
                                                        // nothing.
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onError(String errorMsg) {
                                                    // A failed request is only logged and no profile
                                                    // opens.
                                                    LogUtils.e(errorMsg);

                                                }
                                            }));
                        }
                    }
                });
                // Avatar choice uses the my_im_id preference, not sent_im_id. This user's messages
                // show my_avatar from preferences, and all others show the partner avatar passed
                // to the constructor.
                if (item.getGo_id().equals(PrefLoginUtils.getString(context, "my_im_id", ""))) {
                    String my_avatar = PrefLoginUtils.getString(context, "my_avatar", "");
                    GlideUtils.loadImAvatarImg(context, my_avatar, iv_userhead);
                } else {
                    GlideUtils.loadImAvatarImg(context, received_im_head, iv_userhead);
                }
                // Each case pair binds one content kind. The sent type (received + 10) first runs
                // the delivery-state block, which only sent layouts contain.
                switch (itemViewType) {
                    case 0:    //收到的消息
                    case 10:  //发送的消息
                        //初始化状态
                        if (itemViewType == 10) {
                            ProgressBar progress_bar = holder.getView(R.id.progress_bar);
                            ImageView msg_status = holder.getView(R.id.msg_status);
                            TextView tv_delivered = holder.getView(R.id.tv_delivered);
                            // 以下为消息的状态
                            switch (item.getSentStatus()) {
                                case 1: // 发送中
                                    progress_bar.setVisibility(View.VISIBLE);
                                    msg_status.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.GONE);
                                    break;
                                case -1: // 发送失败
                                    msg_status.setVisibility(View.VISIBLE);
                                    progress_bar.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.GONE);
                                    break;
                                default:
                                    progress_bar.setVisibility(View.GONE);
                                    msg_status.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.VISIBLE);
                                    break;
                            }
                            // The label follows status: 0 gives the unread wording in
                            // color_B8DCFF, and every other value gives the read wording in
                            // color_999999. It is set even while the label is hidden.
                            if(item.getStatus() == 0){
                                tv_delivered.setTextColor(Utils.getColor(R.color.color_B8DCFF));
                                tv_delivered.setText("未读");
                            }else{
                                tv_delivered.setTextColor(Utils.getColor(R.color.color_999999));
                                tv_delivered.setText("已读");
                            }
                        }
                        // Text messages need non-null content, because SpannableString reads it. A
                        // null is caught by the outer try and the text view is not updated.
                        String content = item.getContent();
                        SpannableString spannableString = new SpannableString(content);
                        // A token is the literal face[ followed by one or more characters that are
                        // neither whitespace nor brackets, then ]. Example: in "hi face[abc] ok"
                        // the match "face[abc]" runs from index 3 to 12. The whole match, brackets
                        // included, is the lookup key.
                        Pattern pattern = Pattern.compile("face\\[([^\\s\\[\\]]+?)\\]");
                        Matcher matcher = pattern.matcher(content);
                        // find() resumes after each match, so every token is handled left to right
                        // and the spans of two tokens never overlap.
                        while (matcher.find()) {
                            String png = matcher.group();
                            DrawableBean drawableBean = new DrawableBean(png);
                            // Tokens not in the table stay as plain text. A found entry's bitmap
                            // is decoded from its resource on every bind and covers exactly the
                            // token's span, so the token is replaced on screen but stays in the
                            // string.
                            if (moredrawables.contains(drawableBean)) {
                                int index = moredrawables.indexOf(drawableBean);
                                DrawableBean drawableBean1 = moredrawables.get(index);
                                int drawableRid = drawableBean1.getDrawableInts();
                                spannableString.setSpan(new ImageSpan(context, BitmapFactory.decodeResource(context.getResources(), drawableRid)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        holder.setText(R.id.tv_chatcontent, spannableString);
                        break;
                    case 1: //收到的图片
                    case 11: //发送的图片
                        if (itemViewType == 11) {
                            ProgressBar progress_bar = holder.getView(R.id.progress_bar);
                            ImageView msg_status = holder.getView(R.id.msg_status);
                            TextView tv_delivered = holder.getView(R.id.tv_delivered);
                            // 以下为消息的状态
                            switch (item.getSentStatus()) {
                                case 1: // 发送中
                                    progress_bar.setVisibility(View.VISIBLE);
                                    msg_status.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.GONE);
                                    break;
                                case -1: // 发送失败
                                    msg_status.setVisibility(View.VISIBLE);
                                    progress_bar.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.GONE);
                                    break;
                                default:
                                    progress_bar.setVisibility(View.GONE);
                                    msg_status.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.VISIBLE);
                                    break;
                            }
                            if(item.getStatus() == 0){
                                tv_delivered.setTextColor(Utils.getColor(R.color.color_B8DCFF));
                                tv_delivered.setText("未读");
                            }else{
                                tv_delivered.setTextColor(Utils.getColor(R.color.color_999999));
                                tv_delivered.setText("已读");
                            }
                        }
                        ImageView iv_picture = holder.getView(R.id.image);
                        content = item.getContent();
                        // Picture content is a JSON object parsed into ChatImgBean, which gives
                        // the original width and height and the remote thumbnail path.
                        ChatImgBean imgBean = new Gson().fromJson(content, ChatImgBean.class);
                        int imageWidth = imgBean.getImageWidth();
                        int imageHeight = imgBean.getImageHeight();
                        // All three bounds come from the ImageView as declared in the picture
                        // layouts.
                        int maxWidth = iv_picture.getMaxWidth();
                        int maxHeight = iv_picture.getMaxHeight();
                        int minimumWidth = iv_picture.getMinimumWidth();
                        LogUtils.e("imageWidth===" + imageWidth + "=====imageHeight===" + imageHeight + "===maxWidth===" + maxWidth + "===minimumWidth====" + minimumWidth);
                        // Width is first raised to the view's minimum, then set to maxWidth when
                        // the original width exceeds it. Height keeps the original aspect ratio
                        // for that width and is capped at maxHeight, and the cap does not shrink
                        // the width again. Example: 1000×800 with maximums 600 wide and 700 high
                        // gives 600×480. Example: 100×300 with minimum width 200 and maximum
                        // height 500 gives width 200 and height 600, capped to 500.
                        if (imageWidth < minimumWidth) {
                            imageWidth = minimumWidth;
                        }
                        if (imgBean.getImageWidth() > maxWidth) {
                            imageWidth = maxWidth;
                        }
                        // Float division is needed here, because integer 600/1000 would be 0. An
                        // original width of 0 makes the quotient infinite, which the cap below
                        // turns into maxHeight. If the height is also 0 the result is NaN, which
                        // the int cast turns into 0.
                        float wolHeight = (float) imageWidth / (float) imgBean.getImageWidth() * imgBean.getImageHeight();

                        if (wolHeight > maxHeight) {
                            wolHeight = maxHeight;
                        }
                        int height = (int) wolHeight;
                        LogUtils.e("width===" + imageWidth + "=====height===" + height);
                        // The existing layout params are changed and set back, so the computed
                        // size replaces whatever a recycled view had.
                        ViewGroup.LayoutParams layoutParams = iv_picture.getLayoutParams();
                        layoutParams.width = imageWidth;
                        layoutParams.height = height;
                        iv_picture.setLayoutParams(layoutParams);
                        // A local path, when present, takes precedence over the remote thumbnail.
                        // TextUtils.isEmpty treats null and empty alike.
                        String url = item.getLoca_path();
                        if (TextUtils.isEmpty(url)) url = imgBean.getThumbnailRemotePath();
                        GlideUtils.loadImAvatarImg(context, url, iv_picture);
                        // The lambda needs an effectively final copy, because url may be
                        // reassigned just above.
                        String finalUrl = url;
                        iv_picture.setOnClickListener(v -> {

                            // Opens the image viewer on this single URL at position 0, starting
                            // from the thumbnail view. MyOnLoadPhotoBeforeShowBigImageListener
                            // handles the load step before the large image shows.
                            Diooto diooto = new Diooto(context);
                            diooto.indicatorVisibility(View.VISIBLE)
                                    .urls(finalUrl)
                                    .type(DiootoConfig.PHOTO)
                                    .immersive(false)
                                    .position(0,0)
                                    .views(iv_picture)
                                    .loadPhotoBeforeShowBigImage(new MyOnLoadPhotoBeforeShowBigImageListener(context))
                                    .start();
                        });

                        break;
                    case 2: //收到的商品 12:发送的商品
                    case 12:
                        content = item.getContent();
                        // Goods content is JSON parsed into ChatGoodsBean, and both goods layouts
                        // must contain llDesc, tvDesc, llBuyNow and llChangePrice.
                        ChatGoodsBean goodsBean = new Gson().fromJson(content, ChatGoodsBean.class);
                        LinearLayout llDesc = holder.getView(R.id.llDesc);
                        TextView tvDesc = holder.getView(R.id.tvDesc);
                        LinearLayout llBuyNow = holder.getView(R.id.llBuyNow);
                        LinearLayout llChangePrice = holder.getView(R.id.llChangePrice);

                        //初始化状态
                        if (itemViewType == 12) {
                            ProgressBar progress_bar = holder.getView(R.id.progress_bar);
                            ImageView msg_status = holder.getView(R.id.msg_status);
                            TextView tv_delivered = holder.getView(R.id.tv_delivered);
                            // 以下为消息的状态
                            switch (item.getSentStatus()) {
                                case 1: // 发送中
                                    progress_bar.setVisibility(View.VISIBLE);
                                    msg_status.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.GONE);
                                    break;
                                case -1: // 发送失败
                                    msg_status.setVisibility(View.VISIBLE);
                                    progress_bar.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.GONE);
                                    break;
                                default:
                                    progress_bar.setVisibility(View.GONE);
                                    msg_status.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.VISIBLE);
                                    break;
                            }
                            if(item.getStatus() == 0){
                                tv_delivered.setTextColor(Utils.getColor(R.color.color_B8DCFF));
                                tv_delivered.setText("未读");
                            }else{
                                tv_delivered.setTextColor(Utils.getColor(R.color.color_999999));
                                tv_delivered.setText("已读");
                            }
                        }
                        // A price counts as set when it is non-empty and not exactly the string
                        // ￥0.00. For goods types 1 and 3, the receiver sees llBuyNow when priced
                        // and llChangePrice when not, and the sender sees neither. For types 2 and
                        // 4, the receiver sees llBuyNow when priced, and the sender sees
                        // llChangePrice when not priced. Any other type hides both, so at most one
                        // button ever shows.
                        if (goodsBean.getGoods_type() == 1 || goodsBean.getGoods_type() == 3) {
                            if (!TextUtils.isEmpty(goodsBean.getGoods_price()) && !goodsBean.getGoods_price().equals("￥0.00")) {
                                if (itemViewType == 12) {
                                    llBuyNow.setVisibility(View.GONE);
                                    llChangePrice.setVisibility(View.GONE);
                                } else {
                                    Log.e("wfxtest", goodsBean.getGoods_price());
                                    llBuyNow.setVisibility(View.VISIBLE);
                                    llChangePrice.setVisibility(View.GONE);
                                }
                            } else {
                                if (itemViewType == 12) {
                                    llBuyNow.setVisibility(View.GONE);
                                    llChangePrice.setVisibility(View.GONE);
                                } else {
                                    llBuyNow.setVisibility(View.GONE);
                                    llChangePrice.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (goodsBean.getGoods_type() == 2 || goodsBean.getGoods_type() == 4) {
                            if (!TextUtils.isEmpty(goodsBean.getGoods_price()) && !goodsBean.getGoods_price().equals("￥0.00")) {
                                if (itemViewType == 12) {
                                    llBuyNow.setVisibility(View.GONE);
                                    llChangePrice.setVisibility(View.GONE);
                                } else {
                                    llBuyNow.setVisibility(View.VISIBLE);
                                    llChangePrice.setVisibility(View.GONE);
                                }
                            } else {
                                if (itemViewType == 12) {
                                    llBuyNow.setVisibility(View.GONE);
                                    llChangePrice.setVisibility(View.VISIBLE);
                                } else {
                                    llBuyNow.setVisibility(View.GONE);
                                    llChangePrice.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            llBuyNow.setVisibility(View.GONE);
                            llChangePrice.setVisibility(View.GONE);
                        }
                        // Types 3 and 4 add a note line. Sent rows say the sender has changed the
                        // price and awaits the order, and received rows say the other party has;
                        // other types hide the line.
                        if (goodsBean.getGoods_type() == 3) {
                            llDesc.setVisibility(View.VISIBLE);
                            if (itemViewType == 12) {
                                tvDesc.setText("我已修改价格，等待你下单");
                            } else {
                                tvDesc.setText("对方已修改价格，等待你下单");
                            }
                        } else if (goodsBean.getGoods_type() == 4) {
                            llDesc.setVisibility(View.VISIBLE);
                            if (itemViewType == 12) {
                                tvDesc.setText("我已修改价格，等待你下单");
                            } else {
                                tvDesc.setText("对方已修改价格，等待你下单");
                            }
                        } else {
                            llDesc.setVisibility(View.GONE);
                        }
                        // Thumbnail, name and price all come from the same bean, and the price is
                        // shown as the payload's string with no formatting here.
                        ImageView ivPicture = holder.getView(R.id.iv_picture);
                        GlideUtils.loadImg(context, goodsBean.getGoods_thumb(), ivPicture);
                        holder.setText(R.id.tv_description, goodsBean.getGoods_name());
                        holder.setText(R.id.tv_price, goodsBean.getGoods_price());
                        break;
                    case 3:     //收到的价格 13;发送的价格
                    case 13:
                        //初始化状态
                        if (itemViewType == 13) {
                            ProgressBar progress_bar = holder.getView(R.id.progress_bar);
                            ImageView msg_status = holder.getView(R.id.msg_status);
                            TextView tv_delivered = holder.getView(R.id.tv_delivered);
                            // 以下为消息的状态
                            switch (item.getSentStatus()) {
                                case 1: // 发送中
                                    progress_bar.setVisibility(View.VISIBLE);
                                    msg_status.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.GONE);
                                    break;
                                case -1: // 发送失败
                                    msg_status.setVisibility(View.VISIBLE);
                                    progress_bar.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.GONE);
                                    break;
                                default:
                                    progress_bar.setVisibility(View.GONE);
                                    msg_status.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.VISIBLE);
                                    break;
                            }
                            if(item.getStatus() == 0){
                                tv_delivered.setTextColor(Utils.getColor(R.color.color_B8DCFF));
                                tv_delivered.setText("未读");
                            }else{
                                tv_delivered.setTextColor(Utils.getColor(R.color.color_999999));
                                tv_delivered.setText("已读");
                            }
                        }
                        // Price messages show the raw content string as the price, with no JSON
                        // parsing.
                        holder.setText(R.id.tv_price, item.getContent());
                        break;
                    case 4:   //收到的订单
                    case 14:  //发送订单
                        //初始化状态
                        if (itemViewType == 14) {
                            ProgressBar progress_bar = holder.getView(R.id.progress_bar);
                            ImageView msg_status = holder.getView(R.id.msg_status);
                            TextView tv_delivered = holder.getView(R.id.tv_delivered);
                            // 以下为消息的状态
                            switch (item.getSentStatus()) {
                                case 1: // 发送中
                                    progress_bar.setVisibility(View.VISIBLE);
                                    msg_status.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.GONE);
                                    break;
                                case -1: // 发送失败
                                    msg_status.setVisibility(View.VISIBLE);
                                    progress_bar.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.GONE);
                                    break;
                                default:
                                    progress_bar.setVisibility(View.GONE);
                                    msg_status.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.VISIBLE);
                                    break;
                            }
                            if(item.getStatus() == 0){
                                tv_delivered.setTextColor(Utils.getColor(R.color.color_B8DCFF));
                                tv_delivered.setText("未读");
                            }else{
                                tv_delivered.setTextColor(Utils.getColor(R.color.color_999999));
                                tv_delivered.setText("已读");
                            }
                        }
                        // Order content is JSON parsed into ChatOrderBean, and the thumbnail loads
                        // before the state-specific views are set.
                        content = item.getContent();
                        LinearLayout llOrderSend = holder.getView(R.id.llOrderSend);
                        TextView tvLookLogistics = holder.getView(R.id.tvLookLogistics);
                        ChatOrderBean orderBean = new Gson().fromJson(content, ChatOrderBean.class);
                        ImageView iv_picture1 = holder.getView(R.id.iv_picture);
                        TextView tv_order_num = holder.getView(R.id.tv_order_num);
                        GlideUtils.loadImg(context, orderBean.getGoods_thumb(), iv_picture1);
                        if (orderBean.getOrder_type() == 1) {
                            llOrderSend.setVisibility(View.VISIBLE);
                            if(sent_im_id.equals(item.getGo_id())){
                                llOrderSend.setVisibility(View.GONE);
                            }else{
                                llOrderSend.setVisibility(View.VISIBLE);
                            }
                            tvLookLogistics.setVisibility(View.GONE);
                            tv_order_num.setText("我已付款，等待你发货");
                        } else if (orderBean.getOrder_type() == 2) {
                            tv_order_num.setText("我已发货，记得及时收货");
                            llOrderSend.setVisibility(View.GONE);
                            tvLookLogistics.setVisibility(View.VISIBLE);
                        } else {
                            llOrderSend.setVisibility(View.GONE);
                            tv_order_num.setText("订单号: " + orderBean.getOrder_sn());
                        }


                        // Name and price are set for every order_type.
                        holder.setText(R.id.tv_description, orderBean.getGoods_name());
                        holder.setText(R.id.tv_price, orderBean.getGoods_price());
                        break;

                    case 5: //接收到的语音
                    case 15: //发送的语音
                        //初始化状态
                        if (itemViewType == 15) {
                            ProgressBar progress_bar = holder.getView(R.id.progress_bar);
                            ImageView msg_status = holder.getView(R.id.msg_status);
                            TextView tv_delivered = holder.getView(R.id.tv_delivered);
                            // 以下为消息的状态
                            switch (item.getSentStatus()) {
                                case 1: // 发送中
                                    progress_bar.setVisibility(View.VISIBLE);
                                    msg_status.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.GONE);
                                    break;
                                case -1: // 发送失败
                                    msg_status.setVisibility(View.VISIBLE);
                                    progress_bar.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.GONE);
                                    break;
                                default:
                                    progress_bar.setVisibility(View.GONE);
                                    msg_status.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.VISIBLE);
                                    break;
                            }
                            if(item.getStatus() == 0){
                                tv_delivered.setTextColor(Utils.getColor(R.color.color_B8DCFF));
                                tv_delivered.setText("未读");
                            }else{
                                tv_delivered.setTextColor(Utils.getColor(R.color.color_999999));
                                tv_delivered.setText("已读");
                            }
                        }
                        // The animation view is published through animView and tagged with the
                        // side: true for sent and false for received.
                        final   View recorder_anim = holder.getView(R.id.id_recorder_anim);
                        animView = recorder_anim;
                        if (itemViewType == 5) {
                            recorder_anim.setTag(false);
                        }else{
                            recorder_anim.setTag(true);
                        }
                        TextView tv_length = holder.getView(R.id.tv_length);
                        LinearLayout bubble = holder.getView(R.id.bubble);
                        content = item.getContent();
                        // Voice content is JSON parsed into ChatVoiceBean. The label shows the
                        // unclamped duration followed by a double-quote seconds mark.
                        ChatVoiceBean voiceBean = new Gson().fromJson(content, ChatVoiceBean.class);
                        int duration_p = voiceBean.getDuration();
                        tv_length.setText(duration_p + "\"");
                        // 气泡宽度权重随时长增长，时长限制在 8 到 60 秒之间
                        double wolstd = 0.01;
                        // Received bubbles get a slightly larger factor, 3.5/300 ≈ 0.01167, than
                        // sent ones at 0.01.
                        if (itemViewType == 5) {
                            wolstd = 3.5 / 300;
                        }
                        // Example: 30 s gives weight 0.3 when sent or 0.35 when received. 3 s is
                        // raised to 8 (0.08 or about 0.093), and 90 s is lowered to 60 (0.6 or
                        // 0.7).
                        if (duration_p <= 8) {
                            duration_p = 8;
                        } else if (duration_p >= 60) {
                            duration_p = 60;
                        }
                        float wolWidth = (float) (duration_p * wolstd);
                        // With width 0 and this weight, the parent LinearLayout shares out its
                        // free space by weight, so the bubble's width depends on the sibling
                        // weights in that layout.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, wolWidth);
                        bubble.setLayoutParams(params);
                        ImageView iv_unread_voice = null;
                        // Only received voice layouts have the unread dot. voice_status 0 shows
                        // it, and any other value makes it INVISIBLE, which keeps its space so the
                        // bubble does not shift.
                        if (itemViewType != 15) {
                            iv_unread_voice = holder.getView(R.id.iv_unread_voice);
                            if (item.getVoice_status() == 0) {
                                iv_unread_voice.setVisibility(View.VISIBLE);
                            } else {
                                iv_unread_voice.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    case 6: //收到的求购
                    case 16: //发的求购
                        //初始化状态
                        if (itemViewType == 16) {
                            ProgressBar progress_bar = holder.getView(R.id.progress_bar);
                            ImageView msg_status = holder.getView(R.id.msg_status);
                            TextView tv_delivered = holder.getView(R.id.tv_delivered);
                            // 以下为消息的状态
                            switch (item.getSentStatus()) {
                                case 1: // 发送中
                                    progress_bar.setVisibility(View.VISIBLE);
                                    msg_status.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.GONE);
                                    break;
                                case -1: // 发送失败
                                    msg_status.setVisibility(View.VISIBLE);
                                    progress_bar.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.GONE);
                                    break;
                                default:
                                    progress_bar.setVisibility(View.GONE);
                                    msg_status.setVisibility(View.GONE);
                                    tv_delivered.setVisibility(View.VISIBLE);
                                    break;
                            }
                            if(item.getStatus() == 0){
                                tv_delivered.setTextColor(Utils.getColor(R.color.color_B8DCFF));
                                tv_delivered.setText("未读");
                            }else{
                                tv_delivered.setTextColor(Utils.getColor(R.color.color_999999));
                                tv_delivered.setText("已读");
                            }
                        }
                        // Ask-to-buy rows, like price rows, put the raw content into tv_price.
                        holder.setText(R.id.tv_price, item.getContent());
                        break;
                }
            }
        } catch (Exception ex) {
            // Only the exception text is logged; the row stays partly bound and nothing reaches
            // the caller.
            Log.e("wfx", ex.toString());
        }
    }


    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
}
