/*
 * Error code, message, two tab lists that share one tab type, and integer interval_time and
 * is_select values.
 */
package com.qualelix.one.bean;

import java.util.List;

public class FollowNewInfo {
    public int error;
    public String message;
    public List<ClubTabs> club_tabs;
    public List<ClubTabs> home_tabs;
    public int interval_time, is_select;

    public static class ClubTabs {
        public String tab_key, tab_val, label;
        public int new_count;
        public boolean check = false;
    }
}
