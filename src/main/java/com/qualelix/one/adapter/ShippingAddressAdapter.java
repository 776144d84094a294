/*
 * Binds each saved shipping address to a row, showing the consignee, a formatted phone number, and
 * the full address.
 */
package com.qualelix.one.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.ShippingAddressBean;

import java.util.List;

public class ShippingAddressAdapter extends BaseQuickAdapter<ShippingAddressBean.AddressListBean, BaseViewHolder> {

    public ShippingAddressAdapter(int layoutResId, @Nullable List<ShippingAddressBean.AddressListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShippingAddressBean.AddressListBean item) {

        helper.setText(R.id.tv_name, item.getConsignee());
        // The phone is formatted as plus, country code, hyphen, mobile. For example, code 86 and
        // mobile 1234 give "+86-1234".
        helper.setText(R.id.tv_phone, "+" + item.getCountry_code() + "-" + item.getMobile());
        // The address parts are joined with no separators, in the order province, city, district,
        // then street address.
        helper.setText(R.id.tv_address, item.getProvince() + item.getCity() + item.getDistrict() + item.getAddress());

    }
}
