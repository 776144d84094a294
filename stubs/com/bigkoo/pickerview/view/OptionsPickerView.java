// Stand-in for Android-PickerView (not served): a one- to three-level options picker in a
// Dialog (its own wheels, or the custom layout's first three WheelViews); confirming hands the
// picked indexes to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final PickerOptions options;
    private final View contentView;
    private final WheelOptions<T> wheelOptions;

    public OptionsPickerView(PickerOptions options) {
        this.options = options;
        if (options.layoutRes != 0) {
            contentView = LayoutInflater.from(options.context).inflate(options.layoutRes, null);
        } else {
            LinearLayout wheels = new LinearLayout(options.context);
            for (int i = 0; i < 3; i++) {
                wheels.addView(new WheelView(options.context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            contentView = withBar(options, wheels, this::returnData);
        }
        wheelOptions = new WheelOptions<>(contentView, options.isRestoreItem);
        if (options.customListener != null) {
            options.customListener.customLayout(contentView);
        }
        initDialog(options.context, contentView, false);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items);
    }

    public void returnData() {
        int[] items = wheelOptions.getCurrentItems();
        // The listener gets the whole picker layout as v, where the library passes the view that
        // was clicked.
        options.optionsSelectListener.onOptionsSelect(items[0], items[1], items[2], contentView);
    }
}
