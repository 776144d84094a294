/*
 * One page of Frinds entries, each with integer store_verify and like_status and string seller
 * fields that include goods counts.
 */
package com.qualelix.one.bean;

import java.util.List;

public class FriendsBean {

    public int error;
    public String message;
    public PagerModel pager;
    public List<Frinds> item_list;

    public static class Frinds {
        public int store_verify, like_status;
        public String sale_user_id, sale_face, sale_name, sale_im_id, goods_num, today_num;
    }

}
