// Stand-in for Android-PickerView (not served): links the first three WheelViews inside a view
// as a one- to three-level picker (changing a level refills the levels below it).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WheelOptions<T> {

    private final WheelView wv1;
    private final WheelView wv2;
    private final WheelView wv3;
    private final boolean restoreItem;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public WheelOptions(View view, boolean isRestoreItem) {
        List<WheelView> wheels = new ArrayList<>();
        // The first three WheelViews found depth-first become the levels, whatever their ids; the
        // library looks up fixed wheel ids in the layout instead.
        findWheels(view, wheels);
        wv1 = wheels.get(0);
        wv2 = wheels.get(1);
        wv3 = wheels.get(2);
        restoreItem = isRestoreItem;
    }

    private static void findWheels(View view, List<WheelView> wheels) {
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items2 = options2Items;
        items3 = options3Items;
        wv1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        wv2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wv3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        wv1.setOnValueChangedListener((picker, oldVal, newVal) -> setCurrentItems(newVal,
                restoreItem ? wv2.getCurrentItem() : 0, restoreItem ? wv3.getCurrentItem() : 0));
        wv2.setOnValueChangedListener((picker, oldVal, newVal) -> setCurrentItems(wv1.getCurrentItem(),
                newVal, restoreItem ? wv3.getCurrentItem() : 0));
        setCurrentItems(0, 0, 0);
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        wv1.setCurrentItem(option1);
        if (items2 != null) {
            wv2.setAdapter(new ArrayWheelAdapter<>(at(items2, wv1.getCurrentItem())));
            wv2.setCurrentItem(option2);
        }
        if (items3 != null) {
            wv3.setAdapter(new ArrayWheelAdapter<>(at(at(items3, wv1.getCurrentItem()), wv2.getCurrentItem())));
            wv3.setCurrentItem(option3);
        }
    }

    private static <E> List<E> at(List<List<E>> lists, int index) {
        return index < lists.size() ? lists.get(index) : Collections.<E>emptyList();
    }

    public int[] getCurrentItems() {
        return new int[]{wv1.getCurrentItem(),
                items2 == null ? 0 : wv2.getCurrentItem(),
                items3 == null ? 0 : wv3.getCurrentItem()};
    }
}
