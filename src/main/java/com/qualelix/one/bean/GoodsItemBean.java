/*
 * A serializable goods feed item with seller details, like, favorite and share counters and flags,
 * product info, and an image gallery of ImgBean entries that can be shown as banners.
 */
package com.qualelix.one.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsItemBean implements Serializable{

    public String goods_id;
    public int share_num;//转嗖
    public String shop_price_format; //商品价格
    /**
     * The raw price string that sits beside the formatted one above.
     */
    public String shop_price;
    public String goods_desc; //描述
    public String sale_face; //发售头像
    public String sale_user_id;
    public String sale_im_id;
    public String sale_name; //发售用户名
    public boolean isCheck;
    public String city;
    public String add_time_format;//上架时间
    public String goods_thumb;//图片URL
    public String add_time;
    public int store_verify=0;
    public String suppliers_id;
    public int is_like;//是否关注 0未关注  1已关注
    public int is_favorite;//是否点赞 0未点赞  1已点赞
    public int is_share;//是否转嗖 0 未转嗖  1已转嗖
    public int favorite_num;//点赞数
    public String share_url;
    public ProList pro_list;
    public List<ImgBean> gallery;

    /**
     * This nested type must also be Serializable, or serialising the outer item would fail.
     */
    public static class ProList  implements Serializable {
        public String product_id;
        public String product_number;
    }
}
