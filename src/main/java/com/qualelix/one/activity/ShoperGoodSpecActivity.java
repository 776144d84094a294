/*
 * Lets the user pick sizes from one of several size groups, plus a color when the from extra is
 * "0", and hands the choice back to the caller. initData turns the incoming sizeList groups into
 * AreaSizeModel entries of SpecInfo items. It then shows either the group whose id matches
 * size_type or the first group in a three-column grid. Tapping a size flips its isCheck flag and
 * rebuilds resultSizeList, which the result adapter shares by reference. The bottom popup lists
 * all groups, and chooseResult switches the grid to one of them. Sure validates and returns color,
 * size_type and the selection, while back asks through a second popup whether to return them or
 * leave.
 */
package com.qualelix.one.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qualelix.one.R;
import com.qualelix.one.adapter.AreaSizeAdapter;
import com.qualelix.one.adapter.ResultSpecSizeAdapter;
import com.qualelix.one.adapter.SpecSizeAdapter;
import com.qualelix.one.bean.AreaSizeModel;
import com.qualelix.one.bean.SizeListModel;
import com.qualelix.one.bean.SpecInfo;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoperGoodSpecActivity extends Base2Activity {

    @BindView(R.id.fl_title)
    FrameLayout fl_title;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tvChooseSize)
    TextView tvChooseSize;
    @BindView(R.id.tvSure)
    TextView tvSure;
    @BindView(R.id.sizeRecycleView)
    RecyclerView sizeRecycleView;
    @BindView(R.id.mResultRecyclerView)
    RecyclerView mResultRecyclerView;
    @BindView(R.id.etInputColor)
    EditText etInputColor;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.llColor)
    LinearLayout llColor;

    /**
     * The grid adapter holds sizeList's items, which are the same SpecInfo objects as in
     * areaSizeList, so a toggle in the grid also marks the group's own entry.
     */
    private SpecSizeAdapter mSpecSizeAdapter = null;  //展示尺码列表
    private ResultSpecSizeAdapter mResultSpecSizeAdapter = null;   //展示结果
    private List<SpecInfo> sizeList = new ArrayList<>();
    /**
     * Shared by reference with mResultSpecSizeAdapter, so it is changed in place with clear and
     * add and then the adapter is notified; it is never reassigned after initData.
     */
    private List<SpecInfo> resultSizeList = new ArrayList<>();
    private List<AreaSizeModel> areaSizeList = new ArrayList<>();
    /**
     * Created anew on each tvChooseSize tap; chooseResult dismisses it, so chooseResult must not
     * run before that tap.
     */
    private ShowBottomPopupView mShowBottomPopupView = null;
    private List<SizeListModel> dataList = null;
    /**
     * Id of the group currently shown; it is sent back so the caller can reopen the same group.
     */
    private String size_type = "";
    private String color = "";
    /**
     * Only the value "0" turns on the color row and its requirement.
     */
    private String from = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_spec;
    }

    @Override
    protected void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().getSerializable("sizeList") != null) {
                dataList = (List<SizeListModel>) getIntent().getExtras().getSerializable("sizeList");
            }
            if (getIntent().getExtras().getSerializable("selectResultList") != null) {
                resultSizeList = (List<SpecInfo>) getIntent().getExtras().getSerializable("selectResultList");
            }
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("size_type"))) {
                size_type = getIntent().getExtras().getString("size_type");
            }
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("color"))) {
                color = getIntent().getExtras().getString("color");
            }
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("from"))) {
                from = getIntent().getExtras().getString("from");
            }
            // from defaults to empty, so any caller that does not pass "0" gets the color row
            // hidden.
            if (from.equals("0")) {
                llColor.setVisibility(View.VISIBLE);
            } else {
                llColor.setVisibility(View.GONE);
            }
        }

        etInputColor.setText(color);

        // Each SizeListModel becomes one AreaSizeModel with one SpecInfo per attrs entry, so a
        // group with three attrs yields three selectable sizes.
        if (dataList != null && dataList.size() != 0) {
            for (int i = 0; i < dataList.size(); i++) {
                AreaSizeModel model = new AreaSizeModel();
                model.name = dataList.get(i).name;
                model.id = dataList.get(i).id;
                List<SpecInfo> specList = new ArrayList<>();
                for (int j = 0; j < dataList.get(i).attrs.size(); j++) {
                    SpecInfo specInfo = new SpecInfo();
                    specInfo.size = dataList.get(i).attrs.get(j);
                    specList.add(specInfo);
                }
                model.specList = specList;
                areaSizeList.add(model);
            }
        }

        // Looks for the group whose id matches the incoming size_type; clear and addAll copy that
        // group's SpecInfo references into sizeList.
        if (!TextUtils.isEmpty(size_type)) {
            for (int i = 0; i < areaSizeList.size(); i++) {
                if (size_type.equals(areaSizeList.get(i).id)) {
                    sizeList.clear();
                    sizeList.addAll(areaSizeList.get(i).specList);
                    break;
                }
            }
        }

        // Falls back to the first group and rewrites size_type to match it, so the returned
        // size_type names the group on screen; with no groups the grid stays empty and size_type
        // is unchanged.
        if (sizeList == null || sizeList.size() == 0) {
            if (areaSizeList != null && areaSizeList.size() != 0) {
                sizeList.clear();
                size_type = areaSizeList.get(0).id;
                sizeList.addAll(areaSizeList.get(0).specList);
            }
        }

        tvTitle.setText("商品规格");

        //结果列表
        mResultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mResultSpecSizeAdapter = new ResultSpecSizeAdapter(R.layout.item_result_spec_size, resultSizeList);
        mResultRecyclerView.setAdapter(mResultSpecSizeAdapter);

        sizeRecycleView.setLayoutManager(new GridLayoutManager(this, 3));
        mSpecSizeAdapter = new SpecSizeAdapter(R.layout.item_spec_size, sizeList);
        sizeRecycleView.setAdapter(mSpecSizeAdapter);
        mSpecSizeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Flips the flag on the shared SpecInfo, then rebuilds the whole selection from
                // the grid's flags. The result list therefore mirrors the group currently shown.
                mSpecSizeAdapter.getData().get(position).isCheck = !mSpecSizeAdapter.getData().get(position).isCheck;
                adapter.notifyDataSetChanged();
                resultSizeList.clear();
                for (int i = 0; i < mSpecSizeAdapter.getData().size(); i++) {
                    if (mSpecSizeAdapter.getData().get(i).isCheck) {
                        resultSizeList.add(mSpecSizeAdapter.getData().get(i));
                    }
                }
                mResultSpecSizeAdapter.notifyDataSetChanged();

            }
        });

        // Leaving the field with text locks it: it is disabled, gets the selected background and
        // shows the clear icon. Gaining focus, or leaving it empty, restores the editable look.
        etInputColor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!TextUtils.isEmpty(etInputColor.getText().toString()) && !hasFocus) {
                    etInputColor.setEnabled(false);
                    etInputColor.setBackgroundResource(R.drawable.bg_spec_color_sel);
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    etInputColor.setEnabled(true);
                    ivClear.setVisibility(View.GONE);
                    etInputColor.setBackgroundResource(R.drawable.bg_spec_color);
                }
            }
        });

        etInputColor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Matches either the keyboard's done action or a hardware Enter key; event is null
                // for plain IME actions, hence the guard.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (TextUtils.isEmpty(etInputColor.getText().toString())) {
                        showToast("请输入颜色");
                        // Returning false on empty input leaves the keyboard's default handling in
                        // place and the field editable.
                        return false;
                    }
                    // Clearing focus fires the focus listener above, which applies the locked
                    // look.
                    etInputColor.clearFocus();
                    etInputColor.setEnabled(false);
                    return true;
                }
                return false;
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Switches the grid to the chosen group and rebuilds the selection from that group's flags
     * only. Sizes ticked in another group stay flagged on their objects but drop out of the
     * returned list. size_type is updated so the result names the new group.
     */
    public void chooseResult(AreaSizeModel model) {
        mShowBottomPopupView.dismiss();
        mSpecSizeAdapter.setList(model.specList);

        size_type = model.id;

        resultSizeList.clear();
        for (int i = 0; i < model.specList.size(); i++) {
            if (model.specList.get(i).isCheck) {
                resultSizeList.add(model.specList.get(i));
            }
        }
        mResultSpecSizeAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_back, R.id.tvChooseSize, R.id.tvSure, R.id.ivClear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivClear:
                // Clearing the text and requesting focus reopens the field through the focus
                // listener's editable branch.
                etInputColor.setText("");
                etInputColor.setEnabled(true);
                etInputColor.requestFocus();
                break;
            case R.id.tvChooseSize:
                mShowBottomPopupView = new ShowBottomPopupView(ShoperGoodSpecActivity.this);
                new XPopup.Builder(ShoperGoodSpecActivity.this).asCustom(mShowBottomPopupView).show();
                break;

            case R.id.iv_back:
                new XPopup.Builder(ShoperGoodSpecActivity.this).asCustom(new ShowFinishPopupView(ShoperGoodSpecActivity.this)).show();
                break;

            case R.id.tvSure:
                // The color check comes first and applies only when from is "0"; a screen without
                // the color row skips it.
                if (from.equals("0") && TextUtils.isEmpty(etInputColor.getText().toString())) {
                    ToastUtils.show("请输入颜色");
                    return;
                }

                // At least one size must be selected before anything is returned.
                if (resultSizeList != null && resultSizeList.size() != 0) {
                    Intent intent = new Intent();
                    if (from.equals("0")) {
                        intent.putExtra("color", etInputColor.getText().toString());
                    }
                    intent.putExtra("size_type", size_type);
                    // The adapter's data list is sent as a Serializable extra, so it must be a
                    // serializable list type.
                    intent.putExtra("selectResultList", (Serializable) mResultSpecSizeAdapter.getData());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.show("请选择尺码");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows every entry of areaSizeList through AreaSizeAdapter in a vertical list; chooseResult
     * closes it.
     */
    class ShowBottomPopupView extends BottomPopupView {


        private RecyclerView specRecyclerView = null;
        public ShowBottomPopupView(Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_shoper_spec;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            specRecyclerView = findViewById(R.id.specRecyclerView);
            specRecyclerView.setLayoutManager(new LinearLayoutManager(ShoperGoodSpecActivity.this));
            AreaSizeAdapter specAreaAdapter = new AreaSizeAdapter(areaSizeList);
            specRecyclerView.setAdapter(specAreaAdapter);
        }
    }


    /**
     * Exit confirmation shown by the back button; either choice finishes the activity.
     */
    class ShowFinishPopupView extends BottomPopupView {

        private TextView tvCancel, tvSure;


        public ShowFinishPopupView(Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_shoper_finish_goods_spec;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            tvSure = findViewById(R.id.tvSure);
            tvCancel = findViewById(R.id.tvCancel);

            tvSure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike tvSure, this returns without checking the color or the selection, and
                    // includes color even when the color row is hidden.
                    Intent intent = new Intent();
                    intent.putExtra("color", etInputColor.getText().toString());
                    intent.putExtra("size_type", size_type);
                    intent.putExtra("selectResultList", (Serializable) mResultSpecSizeAdapter.getData());
                    setResult(Activity.RESULT_OK, intent);
                    dismiss();
                    finish();
                }
            });

            tvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing without setResult leaves any earlier result in place; if none was
                    // set, the caller sees a cancelled result.
                    dismiss();
                    finish();
                }
            });
        }
    }
}
