/*
 * List response of TrendsItemList rows. Each row holds nickname, seller ids, face, name, goods
 * count, store_verify and store_vip, all as Strings, so store_verify here needs parsing, unlike
 * the int in ShoperInfo.Sale.
 */
package com.qualelix.one.bean;

import java.util.List;

public class TrendsBean {

    public int error;
    public String message;
    public List<TrendsItemList> item_list;

    public static class TrendsItemList {
        public String weixin_nickname;
        public String store_verify;
        public String sale_im_id;
        public String sale_face;
        public String sale_name;
        public String sale_user_id;
        public String goods_num;
        public String store_vip;
    }
}
