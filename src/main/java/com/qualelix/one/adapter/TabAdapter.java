/*
 * Binds club tabs into a list row showing the tab label, an unread-count badge and an underline
 * for the checked tab. The badge is hidden when the count is zero, and the underline appears only
 * on tabs whose check flag is set.
 */
package com.qualelix.one.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.bean.FollowNewInfo;

public class TabAdapter extends BaseQuickAdapter<FollowNewInfo.ClubTabs, BaseViewHolder> {

    public TabAdapter() {
        super(R.layout.item_tab);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowNewInfo.ClubTabs item) {
        TextView tvUnRead = helper.getView(R.id.tvUnRead);
        TextView tvTabName = helper.getView(R.id.tvTabName);
        View viewLine = helper.getView(R.id.viewLine);
        // A count of 0 removes the badge. Any other value, including a negative one, is shown as
        // text.
        if (item.new_count == 0) {
            tvUnRead.setVisibility(View.GONE);
        } else {
            tvUnRead.setVisibility(View.VISIBLE);
            // Appending an empty string turns the int into text, so the string overload of setText
            // is used and not the resource-id overload.
            tvUnRead.setText(item.new_count + "");
        }
        if (item.check) {
            viewLine.setVisibility(View.VISIBLE);
        } else {
            viewLine.setVisibility(View.GONE);
        }
        // The label is set on every bind so recycled rows never keep another tab's name.
        tvTabName.setText(item.label);
    }
}
