/*
 * Lets the user pick colors from a JSON list in a three-column grid and returns the list with
 * updated select flags. Tapping a cell flips its flag, after which setColorText rebuilds a
 * comma-joined summary, a count and the clear button's visibility. The clear button unflags every
 * color, and the sure button sends the adapter's data back as JSON under result code 10005.
 */
package com.qualelix.one.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.adapter.NewFilterColorAdapter;
import com.qualelix.one.bean.FilterColorBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class NewFilterColorActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_all)
    TextView tvAll;
    private NewFilterColorAdapter colorAdapter;
    private List<FilterColorBean> filterColorBeans;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_filter_color;
    }

    @Override
    protected void initData() {
        tvTitle.setText("颜色");
        // The data extra must be a JSON array of colors; its select flags set the starting state.
        String data = getIntent().getExtras().getString("data");
        Gson gson = new Gson();
        filterColorBeans = gson.fromJson(data, new TypeToken<List<FilterColorBean>>() {
        }.getType());
        rvData.setLayoutManager(new GridLayoutManager(this, 3));
        colorAdapter = new NewFilterColorAdapter(filterColorBeans);
        rvData.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener((adapter, view, position) -> {
            FilterColorBean bean = colorAdapter.getData().get(position);
            bean.setSelect(!bean.isSelect());
            // The summary is rebuilt before notifying, so the text and the grid reflect the same
            // flags.
            setColorText();
            colorAdapter.notifyDataSetChanged();
        });
        setColorText();
    }

    /**
     * Joins the attr_name of each selected color with commas in list order, then refreshes the
     * summary, the count and the clear visibility. The labels are rewritten inside the loop, so
     * the values left after the last color cover the whole list. With Red and Blue selected, v is
     * "Red,Blue", split gives two parts and the count shows 2. With no colors, the loop body never
     * runs and the labels keep their layout text.
     */
    private void setColorText() {
        String v = "";
        for (int i = 0; i < filterColorBeans.size(); i++) {
            FilterColorBean select = filterColorBeans.get(i);
            if (select.isSelect()) {
                String attr_name = select.getAttr_name();
                if (TextUtils.isEmpty(v)) {
                    v = attr_name;
                } else {
                    v = v + "," + attr_name;
                }
            }
            tvSelect.setText(v);
            if (TextUtils.isEmpty(v)) {
                tvClear.setVisibility(View.GONE);
                tvAll.setText("共0项");
            } else {
                tvClear.setVisibility(View.VISIBLE);
                String[] split = v.split(",");
                tvAll.setText("共" + split.length + "项");
            }
        }
    }


    @OnClick({R.id.iv_back, R.id.tv_clear, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Clearing skips null entries and resets the labels directly instead of calling
            // setColorText; the clear button stays visible until the next toggle.
            case R.id.tv_clear:
                List<FilterColorBean> data = colorAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    FilterColorBean filterColorBean = data.get(i);
                    if (filterColorBean != null)
                        filterColorBean.setSelect(false);
                }
                tvSelect.setText("");
                tvAll.setText("共0项");
                colorAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_sure:
                Intent intent = new Intent();
                // Sends every color, selected or not, so the flags carry the choice.
                intent.putExtra("filterColor", new Gson().toJson(colorAdapter.getData()));
                setResult(10005, intent);
                finish();
                break;
        }
    }
}
