package com.qualelix.one;

import java.lang.reflect.Field;

/**
 * ButterKnife's bound clicks share one static "enabled" flag that a posted message sets back after
 * each click. Robolectric drops the main looper's queue between tests, so a test that ends right
 * after a click leaves every bound click of the later tests in the same sandbox ignored; tests that
 * click bound views call enable() first.
 */
final class Clicks {

    private Clicks() {
    }

    static void enable() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
