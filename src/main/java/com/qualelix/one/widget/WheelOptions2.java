/*
 * Drives three WheelViews as linked province, city and district wheels. The constructor takes the
 * first three WheelViews found depth-first in the layout. setPicker stores the city and district
 * lists and fills the first wheel with area names. setCurrentItems rebuilds the second wheel's
 * list from the first wheel's index, then the third wheel's from both. Changing the first or
 * second wheel calls setCurrentItems, so the lower wheels show the lists under the current upper
 * choice.
 */
package com.qualelix.one.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.qualelix.one.bean.CityJsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 中国地区的省/市/区三级联动滚轮：用布局里的前三个 WheelView，第一级显示省份名，
 * 换省时重填市、区，换市时重填区。
 * isRestoreItem 为 true 时上级变化后下级保持原来的序号，否则回到第一项。
 */
public class WheelOptions2 {

    private final WheelView wv1;
    private final WheelView wv2;
    private final WheelView wv3;
    private final boolean restoreItem;
    private ArrayList<ArrayList<String>> items2;
    private ArrayList<ArrayList<ArrayList<String>>> items3;

    public WheelOptions2(LinearLayout view, boolean isRestoreItem) {
        List<WheelView> wheels = new ArrayList<>();
        // Needs at least three WheelViews under the layout, taken in child order, depth first.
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

    /**
     * Lists match by index: options2Items.get(i) holds the cities of province i, and
     * options3Items.get(i).get(j) the districts of city j there. This must run before
     * setCurrentItems, which reads both lists.
     */
    public void setPicker(List<CityJsonBean> options1Items, ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items) {
        items2 = options2Items;
        items3 = options3Items;
        List<String> names = new ArrayList<>();
        for (CityJsonBean bean : options1Items) {
            names.add(bean.getAreaName());
        }
        wv1.setAdapter(new ArrayWheelAdapter<>(names));
        // With restoreItem false, moving the province resets city and district to index 0. With
        // true, the old indices are carried into the new lists.
        wv1.setOnValueChangedListener((picker, oldVal, newVal) -> setCurrentItems(newVal,
                restoreItem ? wv2.getCurrentItem() : 0, restoreItem ? wv3.getCurrentItem() : 0));
        wv2.setOnValueChangedListener((picker, oldVal, newVal) -> setCurrentItems(wv1.getCurrentItem(),
                newVal, restoreItem ? wv3.getCurrentItem() : 0));
        // Starts on the first province, city and district.
        setCurrentItems(0, 0, 0);
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        wv1.setCurrentItem(option1);
        int i1 = wv1.getCurrentItem();
        // A province index with no entry gets an empty city list, and a missing city entry below
        // gives an empty district wheel.
        List<String> cities = i1 < items2.size() ? items2.get(i1) : new ArrayList<>();
        wv2.setAdapter(new ArrayWheelAdapter<>(cities));
        wv2.setCurrentItem(option2);
        int i2 = wv2.getCurrentItem();
        List<String> areas = i1 < items3.size() && i2 < items3.get(i1).size() ? items3.get(i1).get(i2) : new ArrayList<>();
        wv3.setAdapter(new ArrayWheelAdapter<>(areas));
        wv3.setCurrentItem(option3);
    }

    /**
     * 当前选中的省、市、区序号。
     */
    public int[] getCurrentItems() {
        // Order is province, city, district, as indices into the lists given to setPicker.
        return new int[]{wv1.getCurrentItem(), wv2.getCurrentItem(), wv3.getCurrentItem()};
    }
}
