/*
 * Binds one saved return address per row: consignee, phone and joined address text, plus an icon
 * showing whether it is the default address.
 */
package com.qualelix.one.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.ShippingAddressBean;

import java.util.List;

public class ShoperReturnAddressAdapter extends BaseQuickAdapter<ShippingAddressBean.AddressListBean, BaseViewHolder> {

    public ShoperReturnAddressAdapter(int layoutResId, List<ShippingAddressBean.AddressListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShippingAddressBean.AddressListBean item) {

        helper.setText(R.id.tv_name, item.getConsignee());
        // The phone joins country code and number, so code 44 and mobile 5550100 show as
        // +44-5550100.
        helper.setText(R.id.tv_phone, "+" + item.getCountry_code() + "-" + item.getMobile());
        helper.setText(R.id.tv_address, item.getProvince() + item.getCity() + item.getDistrict() + item.getAddress());
        ImageView ivDefalt = helper.getView(R.id.ivDefalt);
        // The default flag is compared as the string "1", and any other value shows the unchecked
        // icon. getIs_default() must not be null.
        if (item.getIs_default().equals("1")) {
            ivDefalt.setImageResource(R.drawable.ic_shoper_address_defalt);
        } else {
            ivDefalt.setImageResource(R.drawable.zhuce_gouxuan_nor);
        }

    }
}
