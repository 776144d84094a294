/*
 * Lets the user compose or edit a post with a description, price, city and a grid of uploaded
 * images, then sends it to the club API. initData sets the city, wires drag-to-reorder and the
 * add/remove image grid, and, when a goods_id extra is present, loads the existing post so the
 * later submit becomes an edit. Each picked image is uploaded on its own, and the returned
 * src/thumb pair is appended to listImgs, the list the adapter shows and the submit step joins
 * into the imgs parameter. Submitting needs a stored WeChat nickname; without one, a popup starts
 * WeChat authorization and umAuthListener binds the account and stores the nickname. Network calls
 * subscribe on the io scheduler and deliver on the main thread, so results touch views safely.
 */
package com.qualelix.one.activity.askgoods;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.activity.Base2Activity;
import com.qualelix.one.adapter.AddImgsAdapter;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.GoodsDetailInfo;
import com.qualelix.one.bean.GoodsImgsModel;
import com.qualelix.one.bean.UpLoadImgResult;
import com.qualelix.one.bean.WxLoginBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Publish/edit screen; request code 100 belongs to the city picker and 188 to the image picker,
 * both handled in onActivityResult, and a successful submit returns result code 100 to the caller.
 */
public class PurchasingRingPublishActivity extends Base2Activity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.imgRecycleView)
    RecyclerView imgRecycleView;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.etPrice)
    EditText etPrice;
    /**
     * Set only when the user starts WeChat authorization from ShowLinkPopupView; umAuthListener
     * receives the outcome.
     */
    private UMShareAPI umShareAPI;

    /**
     * Copied from etContent on each submit tap, then sent as goods_desc.
     */
    private String goods_desc = "";
    /**
     * Copied from etPrice on each submit tap; sent without any numeric check.
     */
    private String price = "";
    /**
     * Current city shown in tvLocation; the value "无" acts as a no-city marker and is sent as an
     * empty string by submit.
     */
    private String city = "";
    private String view_type = "";
    /**
     * Comma-joined src values of listImgs, rebuilt on every submit tap.
     */
    private String imgs = "";

    /**
     * Created in initData after the ItemTouchHelper, because onMove reads its list; null until
     * then.
     */
    private AddImgsAdapter gridImageAdapter = null;
    /**
     * Images shown in the grid and submitted; filled by getGoodsInfo and by each successful
     * upload, and handed to the adapter with setList.
     */
    private List<GoodsImgsModel> listImgs = new ArrayList<>();
    private List<GoodsImgsModel> upLoadImgs = new ArrayList<>();

    /**
     * Empty means a new post (goods_add); a non-empty id from the launching intent switches submit
     * to goods_edit.
     */
    private String goods_id = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchasing_ring_publish;
    }

    @Override
    protected void initData() {
        // Sets the header text, then resolves the city, builds the image grid and, for an edit,
        // loads the existing post.
        tvTitle.setText("添加图文");

        // This local city shadows the field, which is why the assignments below go through
        // PurchasingRingPublishActivity.this.city.
        String city = PrefLoginUtils.getString(this, "purchase_choose_city", "无");
        // The location lookup runs only when the stored value is an empty string; when nothing is
        // stored, the default "无" takes the else branch and is shown directly.
        if (TextUtils.isEmpty(city)) {
            RxPermissions rxPermissions = new RxPermissions(PurchasingRingPublishActivity.this);
            // Both location permissions are requested together; the consumer gets a single
            // combined granted flag.
            rxPermissions.request(("android.permission.ACCESS_FINE_LOCATION"), "android.permission.ACCESS_COARSE_LOCATION").subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        // A single location fix is requested and delivered on the main looper, so
                        // the callback can write to tvLocation directly.
                        TencentLocationManager locationManager = TencentLocationManager.getInstance(PurchasingRingPublishActivity.this);
                        locationManager.requestSingleFreshLocation(null, new TencentLocationListener() {
                            @Override
                            public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
                                // Unlike a city picked in LocationActivity, a located city is only
                                // shown and kept in the field, not stored in preferences.
                                tvLocation.setText(tencentLocation.getCity());
                                PurchasingRingPublishActivity.this.city = tencentLocation.getCity();
                            }

                            @Override
                            public void onStatusUpdate(String s, int i, String s1) {

                            }
                        }, Looper.getMainLooper());
                    } else {
                        // On denial the no-city marker is used, which submit later turns into an
                        // empty city.
                        tvLocation.setText("无");
                        PurchasingRingPublishActivity.this.city = "无";
                    }
                }
            });
        } else {
            tvLocation.setText(city);
            PurchasingRingPublishActivity.this.city = city;
        }

        // Three-column grid of image thumbnails.
        imgRecycleView.setLayoutManager(new GridLayoutManager(this, 3));
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // view type 0 is the add-photo item, which cannot be dragged
                if (viewHolder.getItemViewType() == 0) {
                    return 0;
                } else {
                    // Non-add items may be dragged in all four directions; swipe flags are 0, so
                    // swiping never removes an item.
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                }

            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

                //禁止拖到加入照片按钮的位置
                recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();

                // A position equal to the list size lies just past the last image, so a move onto
                // or from that slot is refused and the list is left unchanged.
                if (to == gridImageAdapter.getList().size() || gridImageAdapter.getList().size() == from) {
                    return false;
                }

                // Adjacent swaps carry the item step by step. Example: from 0 to 2 swaps (0,1)
                // then (1,2), so the item ends at index 2 and the two items after it shift left by
                // one.
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(gridImageAdapter.getList(), i, i + 1);
                    }
                } else {
                    for (int i = from; i > to; i--) {
                        Collections.swap(gridImageAdapter.getList(), i, i - 1);
                    }
                }
                // Only the backing list was reordered above; this tells the RecyclerView to
                // animate the same move.
                gridImageAdapter.notifyItemMoved(from, to);

                Log.d("dddd", " fromPosition = " + from + " toPosition" + to);

                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Long press does not start a drag, so drags begin only through an explicit
                // startDrag on this helper, which is handed to the adapter below.
                return false;
            }
        });
        itemTouchHelper.attachToRecyclerView(imgRecycleView);
        // The listener distinguishes by type: 0 opens the picker, any other type removes the image
        // at the given position.
        gridImageAdapter = new AddImgsAdapter(this, itemTouchHelper, new AddImgsAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick(int type, int position) {

                if (type == 0) {
                    // Opens the gallery for images only, with camera capture and compression
                    // enabled; the result comes back to onActivityResult under request code 188.
                    PictureSelector.create(PurchasingRingPublishActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .minSelectNum(1)
                            .imageSpanCount(3)
                            .selectionMode(2)
                            .previewImage(true)
                            .isCamera(true)
                            .isZoomAnim(false)
                            .sizeMultiplier(0.5f)
                            .compress(true)
                            .synOrAsy(true)
                            .forResult(188);
                } else {
                    // Removes from listImgs, so the image is also dropped from the imgs string
                    // built on the next submit.
                    listImgs.remove(position);
                    gridImageAdapter.notifyDataSetChanged();
                }
            }
        });
        imgRecycleView.setAdapter(gridImageAdapter);


        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // City picker; its choice returns under request code 100.
                Intent intent = new Intent(PurchasingRingPublishActivity.this, LocationActivity.class);
                startActivityForResult(intent, 100);
            }
        });


        // Edit mode is entered only when the intent carries a non-empty goods_id extra.
        if (getIntent() != null && getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString("goods_id"))) {
            goods_id = getIntent().getExtras().getString("goods_id");
            getGoodsInfo();
        }

    }

    private void getGoodsInfo() {
        // Requests the post's details with action goods_info and prefills the form from the reply.
        Map<String, String> serviceMap = Api.getParameters();
        serviceMap.put("action", "goods_info");
        serviceMap.put("goods_id", goods_id);

        RequestManager.getInstance().mServiceStore.apiClub(serviceMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        Log.e("wfx", "代购圈详情" + result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            int error = obj.getInt("error");
                            // Only error 0 means success; any other code shows the server's
                            // message and leaves the form empty.
                            if (error == 0) {
                                Gson gson = new Gson();
                                GoodsDetailInfo cs = gson.fromJson(result, GoodsDetailInfo.class);
                                etContent.setText(cs.goods.goods_desc);
                                etPrice.setText(cs.goods.price);
                                tvLocation.setText(cs.goods.city);
                                // The loaded city replaces whatever initData resolved, so the edit
                                // keeps the saved city unless the user picks another.
                                city = cs.goods.city;

                                // Existing images are appended, so they come before any image
                                // uploaded later in this session.
                                listImgs.addAll(cs.imgs);
                                gridImageAdapter.setList(listImgs);
                                gridImageAdapter.notifyDataSetChanged();
                            } else {
                                showToast(obj.getString("message"));
                            }
                        } catch (Exception e) {
                            // A malformed reply is only printed; the form stays as it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        LogUtils.e(result);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK; cancelled pickers fall through with no change.
        if (resultCode == -1) {
            switch (requestCode) {
                case 100:
                    // The chosen city is stored under purchase_choose_city, so the next visit to
                    // this screen shows it without asking for location.
                    city = data.getExtras().getString("city", "");
                    tvLocation.setText(city);
                    PrefLoginUtils.putString(this, "purchase_choose_city", city);
                    break;
                case 188:
                    // Every selected image is uploaded separately, each in its own request.
                    List<LocalMedia> local = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < local.size(); i++) {
                        LocalMedia media = local.get(i);

                        String path;
                        // A compressed file takes precedence over a cropped one; the cropped path
                        // is used only when no compression happened, and the original path when
                        // neither applied.
                        if (media.isCut() && !media.isCompressed()) {
                            // 裁剪过
                            path = media.getCutPath();
                        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                            path = media.getCompressPath();
                        } else {
                            // 原图
                            path = media.getPath();
                        }
                        upDataImg(new File(path));
                    }
                    break;
            }

        }
    }

    /**
     * Uploads one image as multipart field "file" with type goods_img, using the token and user_id
     * stored in preferences.
     */
    private void upDataImg(File file) {
        String token = PrefLoginUtils.getString(MyApplication.getAppContext(), "token", "");
        String user_id = PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "");

        // The file is read when the request body is written, so the path must still exist when the
        // upload runs.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        RequestManager.getInstance().mServiceStore.apiUp(body, "goods_img", user_id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("图片返回结果" + result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            int error = obj.getInt("error");
                            // On success the returned thumb and src are appended; with several
                            // uploads in flight, images are added in the order replies arrive, not
                            // in selection order.
                            if (error == 0) {
                                showToast("图片上传成功");
                                Gson gson = new Gson();
                                UpLoadImgResult cs = gson.fromJson(result, UpLoadImgResult.class);
                                GoodsImgsModel im = new GoodsImgsModel();
                                im.thumb = cs.data.thumb;
                                im.src = cs.data.src;
                                listImgs.add(im);
                                // The adapter is given listImgs itself, so later removals and
                                // drags act on the same list that submit joins.
                                gridImageAdapter.setList(listImgs);
                                gridImageAdapter.notifyDataSetChanged();
                            } else {
                                showToast(obj.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        LogUtils.e(result);
                        // Upload failures are shown to the user as well as logged.
                        showToast(result);
                    }
                }));
    }

    /**
     * Sends the collected fields; the action is goods_add for a new post, or goods_edit plus
     * goods_id when editing.
     */
    private void submit() {
        Map<String, String> serviceMap = Api.getParameters();
        if (TextUtils.isEmpty(goods_id)) {
            serviceMap.put("action", "goods_add");
        } else {
            serviceMap.put("action", "goods_edit");
            serviceMap.put("goods_id", goods_id);
        }
        serviceMap.put("goods_desc", goods_desc);
        serviceMap.put("price", price);
        // The no-city marker is turned into an empty city parameter.
        if (city.equals("无")) {
            serviceMap.put("city", "");
        } else {
            serviceMap.put("city", city);
        }
        // imgs must already be built by the submit tap handler; submit itself does not read
        // listImgs.
        serviceMap.put("imgs", imgs);

        RequestManager.getInstance().mServiceStore.apiClub(serviceMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        // On a zero error code the caller receives result code 100 and this screen
                        // closes. Otherwise the server message is shown.
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.getInt("error") == 0) {
                                setResult(100);
                                finish();
                            } else {
                                showToast(obj.getString("message"));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Bottom sheet asking whether to leave without saving.
     */
    class ShowFinishPopupView extends BottomPopupView {
        public ShowFinishPopupView(Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_finish_publish_goods;
        }


        private TextView tvCancel = null;
        private TextView tvSure = null;
        /**
         * Shadows the activity's tvTitle inside this popup; the assignments below affect only the
         * popup's views.
         */
        private TextView tvTitle = null;
        private TextView tvContent = null;

        @Override
        protected void onCreate() {
            super.onCreate();
            tvSure = findViewById(R.id.tvSure);
            tvCancel = findViewById(R.id.tvCancel);
            tvTitle = findViewById(R.id.tvTitle);
            tvContent = findViewById(R.id.tvContent);

            tvCancel.setText("取消");
            tvSure.setText("确定");
            tvTitle.setText("要退出添加图文吗？");
            tvContent.setText("退出后将不保存所填写信息，确认是否退出？");

            tvSure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // finish() here is the enclosing activity's, so confirming closes the whole
                    // screen and discards the form.
                    finish();
                }
            });
            tvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Bottom sheet opened by tvLook; each of its three rows currently only dismisses it.
     */
    class ShowLookPopupView extends BottomPopupView {
        public ShowLookPopupView(Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_looks;
        }

        private LinearLayout llAttention = null;
        private LinearLayout llClose = null;
        private LinearLayout llOpen = null;

        @Override
        protected void onCreate() {
            super.onCreate();
            llAttention = findViewById(R.id.llAttention);
            llOpen = findViewById(R.id.llOpen);
            llClose = findViewById(R.id.llClose);

            llClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            llAttention.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            llOpen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Centered prompt shown on submit when no WeChat nickname is stored, offering to start WeChat
     * binding.
     */
    class ShowLinkPopupView extends CenterPopupView {
        public ShowLinkPopupView(Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_tips;
        }

        private TextView tv_sure = null;
        private TextView tv_cancel = null;
        private TextView tv_description = null;


        @Override
        protected void onCreate() {
            super.onCreate();
            tv_sure = findViewById(R.id.tv_sure);
            tv_cancel = findViewById(R.id.tv_cancel);
            tv_description = findViewById(R.id.tv_description);

            tv_sure.setText("去绑定");
            tv_description.setText("需要绑定微信才可以发布代购圈");

            tv_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    UMShareConfig config = new UMShareConfig();
                    // Asks for authorization when fetching user info, so the callback carries
                    // profile fields such as unionid.
                    config.isNeedAuthOnGetUserInfo(true);


                    //授权微信
                    umShareAPI = UMShareAPI.get(PurchasingRingPublishActivity.this);
                    umShareAPI.setShareConfig(config);
                    // The progress dialog shown here is dismissed in every umAuthListener outcome:
                    // completion reply, error or cancel.
                    commonDialogUtils.showProgress(PurchasingRingPublishActivity.this, false, false);
                    // The result arrives asynchronously in umAuthListener; the popup closes right
                    // away without waiting.
                    umShareAPI.getPlatformInfo(PurchasingRingPublishActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);

                    dismiss();
                }
            });
            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Handles back, submit and the look option.
     */
    @OnClick({R.id.iv_back, R.id.tvSubmit, R.id.tvLook})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back asks for confirmation instead of closing directly.
                ShowFinishPopupView view1 = new ShowFinishPopupView(PurchasingRingPublishActivity.this);
                new XPopup.Builder(PurchasingRingPublishActivity.this).asCustom(view1).show();
                break;
            case R.id.tvSubmit:
                // A stored WeChat nickname is the gate for publishing; it is written by
                // umAuthListener after a successful bind.
                String nickName = PrefLoginUtils.getString(MyApplication.getAppContext(), "weixin_nickname", "");
                if (TextUtils.isEmpty(nickName)) {
                    ShowLinkPopupView popupView = new ShowLinkPopupView(PurchasingRingPublishActivity.this);
                    new XPopup.Builder(PurchasingRingPublishActivity.this).asCustom(popupView).show();
                } else {
                    upLoadImgs.clear();
                    goods_desc = etContent.getText().toString();
                    price = etPrice.getText().toString();


                    // Validation stops at the first failure: an empty description first, then an
                    // empty image list; price and city are not checked.
                    if (TextUtils.isEmpty(goods_desc)) {
                        showToast("请输入图文描述");
                        return;
                    }
                    if (listImgs == null || listImgs.size() == 0) {
                        showToast("请选择商品图");
                        return;
                    }
                    // Joins src values with commas and drops the trailing one. Example: srcs a and
                    // b give "a,b," and then "a,b".
                    imgs = "";
                    for (int i = 0; i < listImgs.size(); i++) {
                        imgs = imgs + listImgs.get(i).src + ",";
                    }
                    if (!TextUtils.isEmpty(imgs)) {
                        imgs = imgs.substring(0, imgs.length() - 1);
                    }
                    submit();
                }
                break;
            case R.id.tvLook:
                ShowLookPopupView lookPopupView = new ShowLookPopupView(PurchasingRingPublishActivity.this);
                new XPopup.Builder(PurchasingRingPublishActivity.this).asCustom(lookPopupView).show();
                break;
        }
    }

    /**
     * Receives the WeChat authorization result started from ShowLinkPopupView and binds the
     * account on the server.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
            try {
                Map<String, String> serviceMap = Api.getParameters();

                // Any missing key makes toString throw, which lands in the outer catch, closing
                // the progress dialog and showing an error toast.
                String unionid = data.get("unionid").toString();
                serviceMap.put("action", "bind");
                serviceMap.put("unionid", unionid);
                serviceMap.put("nickname", data.get("screen_name").toString());
                serviceMap.put("sex", data.get("gender").toString());
                serviceMap.put("province", data.get("province").toString());
                serviceMap.put("city", data.get("city").toString());
                serviceMap.put("country", data.get("country").toString());
                serviceMap.put("headimgurl", data.get("iconurl").toString());

                // The bind request goes through the weixin endpoint rather than the club endpoint
                // used for posts.
                RequestManager.getInstance().mServiceStore.weixin(serviceMap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                commonDialogUtils.dismissProgress();
                                LogUtils.e(result);
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    int error = obj.getInt("error");
                                    // Only on error 0 is the nickname stored; after that, the next
                                    // submit tap skips the bind prompt. Other codes only close the
                                    // progress dialog.
                                    if (error == 0) {
                                        Gson gson = new Gson();
                                        WxLoginBean cs = gson.fromJson(result, WxLoginBean.class);

                                        PrefLoginUtils.putString(PurchasingRingPublishActivity.this, "weixin_nickname", cs.getWeixin_info().getWeixin_nickname());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String result) {
                                commonDialogUtils.dismissProgress();
                                LogUtils.e(result);
                                showToast("异常");
                            }
                        }));
            } catch (Exception e) {
                commonDialogUtils.dismissProgress();
                showToast("微信登录异常...");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Authorization failure and cancel both just close the progress dialog and tell the
            // user; no nickname is stored, so submit keeps showing the bind prompt.
            commonDialogUtils.dismissProgress();
            showToast("微信登录异常...");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            commonDialogUtils.dismissProgress();
            showToast("微信登录已取消...");
        }
    };
}
