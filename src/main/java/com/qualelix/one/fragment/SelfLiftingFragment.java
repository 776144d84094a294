/*
 * Builds a self-pickup order form from order JSON passed in the arguments. getBundle parses that
 * JSON into product, coupon, cash-coupon, points and total data. initDate then lists the products
 * in a RecyclerView, with a header for name, phone and pickup address and a footer for the price
 * breakdown. The footer total is goods amount plus shipping fee, minus the selected coupon and
 * cash coupon, and minus the points money when points are on; the points toggle and the coupon
 * popup both recompute it from the shared fields all, coupon, cashCoupon and isUseIntegral.
 * getName and getPhone read views created in initDate, so the host may call them only after it has
 * run.
 */
package com.qualelix.one.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.qualelix.one.R;
import com.qualelix.one.adapter.OrderAdapter;
import com.qualelix.one.adapter.OrderCouponAdapter;
import com.qualelix.one.bean.BuyBean;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.ScreenUtil;
import com.qualelix.one.tool.Tools;
import com.qualelix.one.tool.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SelfLiftingFragment extends BaseFragment {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    private OrderAdapter adapter;
    private EditText etName;
    private EditText etPhone;
    private TextView tvAllMoney;
    private TextView tvCoupon;
    private String payMode = "";
    /**
     * Whether the points deduction is subtracted from the total; set from pay_points in initView,
     * flipped by the points icon and read by the host through isUseIntegral().
     */
    private boolean isUseIntegral = false;
    private List<BuyBean.ProductListBean> product_list;
    /**
     * Coupon choices with a "no coupon" entry appended in getBundle, so the list is never empty;
     * getBundle selects index 0, and each popup pick leaves exactly one entry selected.
     */
    private List<BuyBean.BonusListBean> bonus_list;
    /**
     * Same layout as bonus_list but for cash coupons, with its own "no cash coupon" entry last.
     */
    private List<BuyBean.BonusListBean> cash_list;
    private OrderCouponAdapter orderCouponAdapter;
    private BuyBean.PayPoints pay_points;
    private TextView tvCouponMoney;
    private BuyBean.TotalBean total;
    /**
     * Amount of the selected coupon, parsed from its bonus_amount string; 0 for the no-coupon
     * entry.
     */
    private float coupon;
    /**
     * Goods amount plus shipping fee, computed once in initView; coupons and points are subtracted
     * from it each time the total is shown.
     */
    private float all;
    private TextView tvCashCouponMoney;
    private TextView tvCashCoupon;
    /**
     * Amount of the selected cash coupon, kept like coupon but updated only by picks in the cash
     * list.
     */
    private float cashCoupon;

    public boolean isUseIntegral() {
        return isUseIntegral;
    }

    @Override
    protected void getBundle() {
        // The caller must pass the order JSON under "msg"; every list and total used later comes
        // from this one parse.
        String msg = getArguments().getString("msg", "");
        BuyBean buyBean = new Gson().fromJson(msg, BuyBean.class);
        product_list = buyBean.getProduct_list();
        bonus_list = buyBean.getBonus_list();
        pay_points = buyBean.getPay_points();
        cash_list = buyBean.getCash_list();

        // Appended after any real coupons so "no coupon" is always offered and sits at size() - 1,
        // the position handleLogic checks to detect it.
        BuyBean.BonusListBean bonusListBean = new BuyBean.BonusListBean();
        bonusListBean.setBonus_amount("0");
        bonusListBean.setBonus_name("不使用优惠券");
        bonusListBean.setBonus_id("");
        bonusListBean.setSelect(false);
        if (bonus_list != null) {
            bonus_list.add(bonus_list.size(), bonusListBean);
        } else {
            bonus_list = new ArrayList<>();
            bonus_list.add(bonusListBean);
        }
        // Pre-selects the first real coupon when any came in, otherwise the no-coupon entry; e.g.
        // coupons of 10 and 20 give [10, 20, none] with 10 selected.
        bonus_list.get(0).setSelect(true);

        BuyBean.BonusListBean bonusListBean2 = new BuyBean.BonusListBean();
        bonusListBean2.setBonus_amount("0");
        bonusListBean2.setBonus_name("不使用现金券");
        bonusListBean2.setBonus_id("");
        bonusListBean2.setSelect(false);
        if (cash_list != null) {
            cash_list.add(cash_list.size(), bonusListBean2);
        } else {
            cash_list = new ArrayList<>();
            cash_list.add(bonusListBean2);
        }
        // Same default for cash coupons: the first real one, or "no cash coupon" if none came in.
        cash_list.get(0).setSelect(true);

        total = buyBean.getTotal();
    }

    @Override
    protected void initDate() {
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_selflifting, null);
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_china, null);
        adapter = new OrderAdapter(getActivity(), R.layout.item_order, product_list);
        adapter.addHeaderView(header);
        adapter.addFooterView(footer);
        // initView looks up every field used by the totals and by getName/getPhone, so it must run
        // before any of them are read.
        initView(header, footer);
        rvData.setAdapter(adapter);
    }

    private void initView(View view, View footer) {
        etName = view.findViewById(R.id.et_name);
        etPhone = view.findViewById(R.id.et_phone);
        TextView tvAddress = view.findViewById(R.id.tv_address);
        // The pickup address comes from the saved "hk_stock" preference; if that is missing or
        // empty, a fixed sample address is shown and copied instead.
        String hk_stock = PrefLoginUtils.getString(getActivity(), "hk_stock", "");
        if (TextUtils.isEmpty(hk_stock)) {
            hk_stock = "示例市示例区示例路1号示例大厦1楼A室";
        }
        tvAddress.setText("提货地址 : " + hk_stock);
        // Copied into an effectively final local so the click lambda can capture it.
        String finalHk_stock = hk_stock;
        view.findViewById(R.id.tv_copy).setOnClickListener(view1 -> {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", finalHk_stock);
            cmb.setPrimaryClip(mClipData);
            showToast("复制成功");
        });
        TextView tvMoney = footer.findViewById(R.id.tv_money);
        TextView tvFreight = footer.findViewById(R.id.tv_freight);
        tvAllMoney = footer.findViewById(R.id.tv_all_money);
        tvCouponMoney = footer.findViewById(R.id.tv_coupon_money);
        tvCoupon = footer.findViewById(R.id.tv_coupon);
        tvCashCouponMoney = footer.findViewById(R.id.tv_cash_coupon_money);
        tvCashCoupon = footer.findViewById(R.id.tv_cash_coupon);
        TextView tvIntegral = footer.findViewById(R.id.tv_integral);
        ImageView ivIntegral = footer.findViewById(R.id.iv_integral);
        LinearLayout llIntegral = footer.findViewById(R.id.ll_integral);

        TextView tvIntegralMoney = footer.findViewById(R.id.tv_integral_money);

        TextView tvYsf = footer.findViewById(R.id.tv_ysf);
        tvYsf.setText("运费");
        tvYsf.setCompoundDrawables(null, null, null, null);
        // Shows the coupon pre-selected in getBundle; an amount of "0" marks the no-coupon entry
        // and gets its own label.
        BuyBean.BonusListBean bonusListBean = bonus_list.get(0);
        if (bonusListBean.isSelect()) {
            if (bonusListBean.getBonus_amount().equals("0")) {
                tvCouponMoney.setText("- ¥ 0");
                tvCoupon.setText("不使用优惠卷");
            } else {
                tvCouponMoney.setText("- ¥ " + bonusListBean.getBonus_amount());
                tvCoupon.setText("优惠¥ " + bonusListBean.getBonus_amount());
            }
        }
        // Float.valueOf throws NumberFormatException if bonus_amount is not numeric.
        coupon = Float.valueOf(bonusListBean.getBonus_amount());
        tvMoney.setText(total.getFormated_goods_amount());
        tvFreight.setText("¥ 0");
        // Shipping is fixed at "0.00", so all equals the goods amount; e.g. goods 120 gives all =
        // 120.0.
        all = total.getGoods_amount() + Float.valueOf(getShippingFee());
        tvCoupon.setOnClickListener(view2 -> {
            showCoupon(bonus_list, 0);
        });
        BuyBean.BonusListBean bonusListBean2 = cash_list.get(0);
        if (bonusListBean2.isSelect()) {
            if (bonusListBean2.getBonus_amount().equals("0")) {
                tvCashCouponMoney.setText("- ¥ 0");
                tvCashCoupon.setText("不使用现金券");
            } else {
                tvCashCouponMoney.setText("- ¥ " + bonusListBean2.getBonus_amount());
                tvCashCoupon.setText("优惠¥ " + bonusListBean2.getBonus_amount());
            }
        }
        cashCoupon = Float.valueOf(bonusListBean2.getBonus_amount());
        tvCashCoupon.setOnClickListener(view2 -> {
            showCoupon(cash_list, 1);
        });
        // Without pay_points, the points row is hidden and no toggle is attached, so isUseIntegral
        // stays false and the total below never reads pay_points.
        if (pay_points == null) {
            llIntegral.setVisibility(View.GONE);
        } else {
            // A pay_points_use of 0 hides the row and starts with points off; any other value
            // shows the description and starts with points on.
            if (pay_points.getPay_points_use() == 0) {
                llIntegral.setVisibility(View.GONE);
                ivIntegral.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
                isUseIntegral = false;
                tvIntegralMoney.setText("- ¥ 0");
            } else {
                llIntegral.setVisibility(View.VISIBLE);
                tvIntegral.setText(pay_points.getPay_points_des());
                tvIntegral.setText(pay_points.getPay_points_des());
                ivIntegral.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
                isUseIntegral = true;
                tvIntegralMoney.setText("- ¥ " + pay_points.getPay_points_money());
            }
            // Each tap recomputes the total from the current coupon and cashCoupon, so it also
            // reflects popup picks made earlier.
            ivIntegral.setOnClickListener(view1 -> {
                if (isUseIntegral) {
                    ivIntegral.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_nor));
                    isUseIntegral = false;
                    tvIntegralMoney.setText("- ¥ " + "0");
                    // The toggle path prints the raw float, like the other total updates; for
                    // example 82.5 shows as 82.5 here and elsewhere.
                    tvAllMoney.setText("¥" + (all - coupon - cashCoupon));
                } else {
                    ivIntegral.setImageDrawable(Utils.getDrawable(R.drawable.submit_order_btn_sel));
                    isUseIntegral = true;
                    tvIntegralMoney.setText("- ¥ " + pay_points.getPay_points_money());
                    tvAllMoney.setText("¥" + (all - coupon - cashCoupon - pay_points.getPay_points_money()));
                }
            });
        }
        // Initial total; e.g. goods 120, coupon 10, cash coupon 5 and points money 3 give 102.0
        // with points on and 105.0 with points off.
        if (isUseIntegral) {
            tvAllMoney.setText("¥" + (all - coupon - cashCoupon - pay_points.getPay_points_money()));
        } else {
            tvAllMoney.setText("¥" + (all - coupon - cashCoupon));
        }
    }

    /**
     * o picks which field a choice updates: 0 for the coupon, any other value for the cash coupon.
     * handleLogic runs before mCustomPopWindow is assigned, but its listeners read that field only
     * on a click, when it already holds this popup.
     */
    private void showCoupon(List<BuyBean.BonusListBean> bonus_list, int o) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_coupon, null);
        handleLogic(view, bonus_list, o);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(view)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f)
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void handleLogic(View view, List<BuyBean.BonusListBean> bonus_list, int o) {
        LinearLayout llPop = view.findViewById(R.id.ll_pop);
        ViewGroup.LayoutParams layoutParams = llPop.getLayoutParams();
        // Sets the panel to two thirds of the screen height using integer division; e.g. 2000 px
        // gives 2000 / 3 * 2 = 1332.
        layoutParams.height = ScreenUtil.getScreenHeight(getActivity()) / 3 * 2;
        layoutParams.width = ScreenUtil.getScreenWidth(getActivity());
        llPop.setLayoutParams(layoutParams);
        RecyclerView rvData = view.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderCouponAdapter = new OrderCouponAdapter(R.layout.item_order_coupon, bonus_list);
        rvData.setAdapter(orderCouponAdapter);
        // The list passed in is changed in place, so the choice stays in bonus_list or cash_list
        // for the getters and for the next time the popup opens.
        orderCouponAdapter.setOnItemClickListener(((adapter1, view1, position) -> {
            // Clears every flag first so that only the tapped entry is left selected.
            for (int i = 0; i < bonus_list.size(); i++) {
                bonus_list.get(i).setSelect(false);
            }
            BuyBean.BonusListBean bonusListBean = bonus_list.get(position);
            bonusListBean.setSelect(true);
            adapter1.notifyDataSetChanged();
            mCustomPopWindow.dissmiss();
            if (o == 0) {
                // The last entry is the no-coupon one appended in getBundle; its "0" amount is
                // still written to the money label and to the stored value.
                if (position == bonus_list.size() - 1) {
                    tvCoupon.setText("不使用优惠卷");
                } else {
                    tvCoupon.setText("优惠¥ " + bonusListBean.getBonus_amount());
                }
                tvCouponMoney.setText("- ¥ " + bonusListBean.getBonus_amount());
                coupon = Float.valueOf(bonusListBean.getBonus_amount());
            } else {
                if (position == bonus_list.size() - 1) {
                    tvCashCoupon.setText("不使用现金券");
                } else {
                    tvCashCoupon.setText("优惠¥ " + bonusListBean.getBonus_amount());
                }
                tvCashCouponMoney.setText("- ¥ " + bonusListBean.getBonus_amount());
                cashCoupon = Float.valueOf(bonusListBean.getBonus_amount());
            }
            // Same formula as initView, using the new value for this list and the current value
            // for the other one.
            if (isUseIntegral) {
                tvAllMoney.setText("¥" + (all - coupon - cashCoupon - pay_points.getPay_points_money()));
            } else {
                tvAllMoney.setText("¥" + (all - coupon - cashCoupon));
            }
        }));
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            mCustomPopWindow.dissmiss();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_self_lifting;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getName() {
        // Trimmed input; etName exists only once initDate has run.
        return etName.getText().toString().trim();
    }

    public String getPhone() {
        return etPhone.getText().toString().trim();
    }

    public String getShippingFee() {
        // Self-pickup carries no shipping charge; initView parses this string into all.
        return "0.00";
    }

    public List<BuyBean.BonusListBean> getBonus_list() {
        // Returns the same list the popup edits, with the no-coupon entry last; the chosen entry
        // is the one with isSelect set.
        return bonus_list;
    }

    public List<BuyBean.BonusListBean> getCash_list() {
        return cash_list;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into a folder at the root of external storage,
     * registers it with MediaStore, and then asks the media scanner to index it.
     */
    private void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!appDir.exists()) {
            // mkdir creates only this one folder, which is enough because its parent is the
            // storage root.
            appDir.mkdir();
        }

        // Millisecond timestamps give distinct names unless two saves fall in the same
        // millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            showToast("下载成功");
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // A write failure is only printed; the MediaStore insert and the scan broadcast below
            // still run.
            e.printStackTrace();
        }

        // 其次把文件插入到系统图库
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file.getAbsolutePath())));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            int i = grantResults[0];
        }
    }

    public void downloadImage(String url) {
            // Loads the URL as a Bitmap at its original size with no view target; the bitmap is
            // saved only through the listener below.
            Glide.with(this)
                    .asBitmap()
                    .load(url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false keeps Glide's normal failure handling; nothing is
                            // saved.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide go on delivering the bitmap to its target
                            // as usual after the save.
                            Tools.saveImageToGallery2(getActivity(), resource);
                            return false;
                        }
                    })
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }
}
