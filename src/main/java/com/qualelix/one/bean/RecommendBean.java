/*
 * Models a recommendation page response: a subject and page title, an error code and message,
 * PagerBean paging data and a list of GoodsListBean items, all reached through plain getters and
 * setters. GoodsListBean can travel two ways. Java serialization carries all of its fields. An
 * Android Parcel carries only the values that writeToParcel writes, and the Parcel constructor
 * must read those same values in the same order; every other field comes back at its default.
 * ActivityInfoBean and its two frame classes are inner rather than static classes, so each
 * instance is tied to an enclosing object.
 */
package com.qualelix.one.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Response root whose fields start as null or 0 until a setter runs; error and message are carried
 * next to the data, and nothing in this class reacts to them.
 */
public class RecommendBean implements Serializable {
    private String subject;
    /**
     * Plain int code kept beside message; no value of it is interpreted anywhere in this class.
     */
    private int error;
    private String message;
    private String page_title;
    /**
     * Uses the nested PagerBean, which has the same five fields and types as PagerModel in this
     * package but is Serializable and reached through accessors.
     */
    private PagerBean pager;
    private List<GoodsListBean> goods_list;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPage_title() {
        return page_title;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

    public PagerBean getPager() {
        return pager;
    }

    public void setPager(PagerBean pager) {
        this.pager = pager;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * bean; returns null if no list was ever set.
     */
    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * Must be Serializable because RecommendBean is and holds one; count is a string while size
     * and the page numbers are ints, so count has to be parsed before it can be compared with
     * them.
     */
    public static class PagerBean implements Serializable {

        private String count;
        private int size;
        private int page;
        private int max_page;
        private int next_page;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getMax_page() {
            return max_page;
        }

        public void setMax_page(int max_page) {
            this.max_page = max_page;
        }

        public int getNext_page() {
            return next_page;
        }

        public void setNext_page(int next_page) {
            this.next_page = next_page;
        }
    }

    /**
     * Implements both Serializable and Parcelable. Java serialization writes every non-transient
     * field, and none here is transient. The Parcel path covers only the fields named in
     * writeToParcel, so the two paths do not yield the same copy.
     */
    public static class GoodsListBean implements Serializable ,Parcelable {

        /**
         * Not part of the parcel layout, so an item rebuilt through CREATOR has type 0 whatever
         * value the sender held.
         */
        private int type;                                               /*0：推荐标题 1：推荐项目**/
        private String sort_order;
        private String goods_id;
        private String goods_name;
        private String goods_brief;
        private String goods_number;
        private String brand_id;
        private String brand_name;
        private String brand_logo;
        private String last_update;
        private String last_time;
        private String original_price;
        /**
         * The only price held as an int; original_price and the two _format fields are strings,
         * and no code here converts between them.
         */
        private int shop_price;
        private String shop_price_format;
        private String original_price_format;
        private String discount;
        private String goods_thumb;
        private String goods_img;
        private String goods_attr;
        /**
         * Integer code whose display name and icon sit separately in stock_area_name and
         * stock_area_icon; nothing here keeps the three consistent.
         */
        private int stock_area;
        private String stock_area_name;
        private String copy_str;
        /**
         * Integer flag stored as a plain int; unlike is_favorite, it is carried through the
         * parcel.
         */
        private int is_like;
        private String topic_id;
        private String topic_thumb_1;
        private String topic_thumb_2;
        private String topic_title;
        private String topic_subject;
        private String topic_description;
        private String topic_logo;
        private String topic_last_time;
        /**
         * Not written to the parcel, so after a parcel round trip gallery is null.
         */
        private List<ImgBean> gallery;
        /**
         * columnSpan, rowSpan and position travel as the last three ints of the parcel; columnSpan
         * and rowSpan have setters but no getters in this class.
         */
        private int columnSpan;
        private int rowSpan;
        private int position;
        /**
         * Set by the one-argument constructor and written first to the parcel, so it is the first
         * value the Parcel constructor reads.
         */
        private int is_topic;
        private String goods_desc;
        /**
         * From stock_area_icon down through buy_desc, no field is in the parcel layout, so only
         * Java serialization carries them; a parcelled copy holds null or 0 for each.
         */
        private String stock_area_icon;
        private List<String> goods_attr_arr;                                //衣服的面料
        private String stock_desc;                                          //备货描述
        private List<SizeListBean> size_list;                               //所有可选尺寸
        private List<String> goods_sizes;                                   //对应的分割好的尺寸
        private String goods_code;                                          //商品货号
        private String goods_caizhi;                                        //商品材质
        private int series_goods_count;                                     //同系列商品总数
        private String price_range;                                         //同系列商品价格范围
        private int is_down;                                                //是否已经下架，1：下架
        private String selectSize;                                          //选择的商品尺寸

        private int is_favorite;
        private int is_lowest;
        /**
         * Boxed Long, so it is null when unset; unboxing it into a long at that point throws
         * NullPointerException.
         */
        private Long  history_time;
        private String  history_price;
        /**
         * Its type is an inner class of RecommendBean, so each value carries a hidden reference to
         * a RecommendBean instance; it is reached through getActivity_info and setActivity_info.
         */
        private ActivityInfoBean activity;
        private int activity_status;
        private String buy_desc;

        public String getStock_desc() {
            return stock_desc;
        }

        public void setStock_desc(String stock_desc) {
            this.stock_desc = stock_desc;
        }

        public List<SizeListBean> getSize_list() {
            return size_list;
        }

        public void setSize_list(List<SizeListBean> size_list) {
            this.size_list = size_list;
        }

        public List<String> getGoods_attr_arr() {
            return goods_attr_arr;
        }

        public void setGoods_attr_arr(List<String> goods_attr_arr) {
            this.goods_attr_arr = goods_attr_arr;
        }

        public int getIs_down() {
            return is_down;
        }

        public void setIs_down(int is_down) {
            this.is_down = is_down;
        }

        /**
         * Returns the boxed value, null included; callers that need a primitive long must check
         * for null first.
         */
        public Long getHistory_time() {
            return history_time;
        }

        public void setHistory_time(Long history_time) {
            this.history_time = history_time;
        }

        public String getHistory_price() {
            return history_price;
        }

        public void setHistory_price(String history_price) {
            this.history_price = history_price;
        }

        public int getIs_favorite() {
            return is_favorite;
        }

        public void setIs_favorite(int is_favorite) {
            this.is_favorite = is_favorite;
        }

        public String getSelectSize() {
            return selectSize;
        }

        public void setSelectSize(String selectSize) {
            this.selectSize = selectSize;
        }

        public String getPrice_range() {
            return price_range;
        }

        public void setPrice_range(String price_range) {
            this.price_range = price_range;
        }

        public int getSeries_goods_count() {
            return series_goods_count;
        }

        public void setSeries_goods_count(int series_goods_count) {
            this.series_goods_count = series_goods_count;
        }

        public int getIs_lowest() {
            return is_lowest;
        }

        public void setIs_lowest(int is_lowest) {
            this.is_lowest = is_lowest;
        }

        /**
         * Leaves every field at its default: null for references, including history_time, and 0
         * for the int fields.
         */
        public GoodsListBean() {

        }

        /**
         * Sets is_topic only; every other field stays at its default until a setter runs.
         */
        public GoodsListBean(int is_topic) {
            this.is_topic = is_topic;
        }

        public List<String> getGoods_sizes() {
            return goods_sizes;
        }

        public void setGoods_sizes(List<String> goods_sizes) {
            this.goods_sizes = goods_sizes;
        }

        public String getGoods_code() {
            return goods_code;
        }

        public void setGoods_code(String goods_code) {
            this.goods_code = goods_code;
        }

        public String getGoods_caizhi() {
            return goods_caizhi;
        }

        public void setGoods_caizhi(String goods_caizhi) {
            this.goods_caizhi = goods_caizhi;
        }

        public String getBuy_desc() {
            return buy_desc;
        }

        public void setBuy_desc(String buy_desc) {
            this.buy_desc = buy_desc;
        }

        public String getStock_area_icon() {
            return stock_area_icon;
        }
        public void setStock_area_icon(String stock_area_icon) {
            this.stock_area_icon = stock_area_icon;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getActivity_status() {
            return activity_status;
        }

        public void setActivity_status(int activity_status) {
            this.activity_status = activity_status;
        }

        /**
         * The accessor pair is named activity_info for the field named activity; the getter
         * returns the stored object itself, not a copy.
         */
        public ActivityInfoBean getActivity_info() {
            return activity;
        }

        public void setActivity_info(ActivityInfoBean activity) {
            this.activity = activity;
        }

        /**
         * Rebuilds an item by reading 35 values, 7 ints and 28 strings, in exactly the order
         * writeToParcel writes them; reading a string where an int was written, or skipping a
         * value, shifts every later field.
         */
        protected GoodsListBean(Parcel in) {
            is_topic = in.readInt();
            sort_order = in.readString();
            goods_id = in.readString();
            goods_name = in.readString();
            goods_brief = in.readString();
            goods_number = in.readString();
            brand_id = in.readString();
            brand_name = in.readString();
            brand_logo = in.readString();
            last_update = in.readString();
            last_time = in.readString();
            original_price = in.readString();
            // shop_price is the 13th value and an int, matching its place in writeToParcel between
            // original_price and shop_price_format.
            shop_price = in.readInt();
            shop_price_format = in.readString();
            original_price_format = in.readString();
            discount = in.readString();
            goods_thumb = in.readString();
            goods_img = in.readString();
            goods_attr = in.readString();
            // stock_area, the 20th value, is the third int read, after is_topic and shop_price.
            stock_area = in.readInt();
            stock_area_name = in.readString();
            copy_str = in.readString();
            is_like = in.readInt();
            topic_id = in.readString();
            topic_thumb_1 = in.readString();
            topic_thumb_2 = in.readString();
            topic_title = in.readString();
            topic_subject = in.readString();
            topic_description = in.readString();
            topic_logo = in.readString();
            topic_last_time = in.readString();
            goods_desc = in.readString();
            // The last three reads are ints for columnSpan, rowSpan and position, coming after
            // goods_desc as the 32nd value.
            columnSpan = in.readInt();
            rowSpan = in.readInt();
            position = in.readInt();
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public void setGoods_desc(String goods_desc) {
            this.goods_desc = goods_desc;
        }

        /**
         * No getter exists in this class; within it, the value is read only when writing to a
         * parcel.
         */
        public void setColumnSpan(int columnSpan) {
            this.columnSpan = columnSpan;
        }

        public void setRowSpan(int rowSpan) {
            this.rowSpan = rowSpan;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getIs_topic() {
            return is_topic;
        }

        public void setIs_topic(int is_topic) {
            this.is_topic = is_topic;
        }

        public String getSort_order() {
            return sort_order;
        }

        public void setSort_order(String sort_order) {
            this.sort_order = sort_order;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_brief() {
            return goods_brief;
        }

        public void setGoods_brief(String goods_brief) {
            this.goods_brief = goods_brief;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getBrand_logo() {
            return brand_logo;
        }

        public void setBrand_logo(String brand_logo) {
            this.brand_logo = brand_logo;
        }

        public String getLast_update() {
            return last_update;
        }

        public void setLast_update(String last_update) {
            this.last_update = last_update;
        }

        public String getLast_time() {
            return last_time;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public int getShop_price() {
            return shop_price;
        }

        public void setShop_price(int shop_price) {
            this.shop_price = shop_price;
        }

        public String getShop_price_format() {
            return shop_price_format;
        }

        public void setShop_price_format(String shop_price_format) {
            this.shop_price_format = shop_price_format;
        }

        public String getOriginal_price_format() {
            return original_price_format;
        }

        public void setOriginal_price_format(String original_price_format) {
            this.original_price_format = original_price_format;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_attr() {
            return goods_attr;
        }

        public void setGoods_attr(String goods_attr) {
            this.goods_attr = goods_attr;
        }

        public int getStock_area() {
            return stock_area;
        }

        public void setStock_area(int stock_area) {
            this.stock_area = stock_area;
        }

        public String getStock_area_name() {
            return stock_area_name;
        }

        public void setStock_area_name(String stock_area_name) {
            this.stock_area_name = stock_area_name;
        }

        public String getCopy_str() {
            return copy_str;
        }

        public void setCopy_str(String copy_str) {
            this.copy_str = copy_str;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

        public String getTopic_thumb_1() {
            return topic_thumb_1;
        }

        public void setTopic_thumb_1(String topic_thumb_1) {
            this.topic_thumb_1 = topic_thumb_1;
        }

        public String getTopic_thumb_2() {
            return topic_thumb_2;
        }

        public void setTopic_thumb_2(String topic_thumb_2) {
            this.topic_thumb_2 = topic_thumb_2;
        }

        public String getTopic_title() {
            return topic_title;
        }

        public void setTopic_title(String topic_title) {
            this.topic_title = topic_title;
        }

        public String getTopic_subject() {
            return topic_subject;
        }

        public void setTopic_subject(String topic_subject) {
            this.topic_subject = topic_subject;
        }

        public String getTopic_description() {
            return topic_description;
        }

        public void setTopic_description(String topic_description) {
            this.topic_description = topic_description;
        }

        public String getTopic_logo() {
            return topic_logo;
        }

        public void setTopic_logo(String topic_logo) {
            this.topic_logo = topic_logo;
        }

        public String getTopic_last_time() {
            return topic_last_time;
        }

        public void setTopic_last_time(String topic_last_time) {
            this.topic_last_time = topic_last_time;
        }

        public List<ImgBean> getGallery() {
            return gallery;
        }

        public void setGallery(List<ImgBean> gallery) {
            this.gallery = gallery;
        }

        /**
         * position has both a getter and a setter and travels as the last int of the parcel.
         */
        public int getPosition() {
            return position;
        }

        /**
         * Returns 0 because the parcel holds only ints and strings, with no file descriptors or
         * other special objects.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(is_topic);
            dest.writeString(sort_order);
            dest.writeString(goods_id);
            dest.writeString(goods_name);
            dest.writeString(goods_brief);
            dest.writeString(goods_number);
            dest.writeString(brand_id);
            dest.writeString(brand_name);
            dest.writeString(brand_logo);
            dest.writeString(last_update);
            dest.writeString(last_time);
            dest.writeString(original_price);
            dest.writeInt(shop_price);
            dest.writeString(shop_price_format);
            dest.writeString(original_price_format);
            dest.writeString(discount);
            dest.writeString(goods_thumb);
            dest.writeString(goods_img);
            dest.writeString(goods_attr);
            dest.writeInt(stock_area);
            dest.writeString(stock_area_name);
            dest.writeString(copy_str);
            dest.writeInt(is_like);
            dest.writeString(topic_id);
            dest.writeString(topic_thumb_1);
            dest.writeString(topic_thumb_2);
            dest.writeString(topic_title);
            dest.writeString(topic_subject);
            dest.writeString(topic_description);
            dest.writeString(topic_logo);
            dest.writeString(topic_last_time);
            dest.writeString(goods_desc);
            dest.writeInt(columnSpan);
            dest.writeInt(rowSpan);
            dest.writeInt(position);
        }

        /**
         * Android looks up a public static field named CREATOR on Parcelable classes; this one
         * rebuilds items through the protected Parcel constructor.
         */
        public static final Parcelable.Creator<GoodsListBean> CREATOR = new Parcelable.Creator<GoodsListBean>() {
            @Override
            public GoodsListBean createFromParcel(Parcel in) {
                return new GoodsListBean(in);
            }

            @Override
            public GoodsListBean[] newArray(int size) {
                // Returns an array of the given size filled with null; no items are created.
                return new GoodsListBean[size];
            }
        };

        /**
         * Serializable only, not Parcelable, which matches size_list being left out of the parcel;
         * product_number is a string here, whereas ProList2Bean holds product_number as an int.
         */
        public static class SizeListBean implements Serializable {

            private String product_size;
            private String product_id;
            private String product_number;

            public String getProduct_size() {
                return product_size;
            }

            public void setProduct_size(String product_size) {
                this.product_size = product_size;
            }

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getProduct_number() {
                return product_number;
            }

            public void setProduct_number(String product_number) {
                this.product_number = product_number;
            }
        }

        /**
         * These two codes match the two values listed for the type field, but nothing in this
         * class compares type against them.
         */
        public static final int GoodsListBean_0 = 0;        //首页title
        public static final int GoodsListBean_1 = 1;        //首页数据

    }

    /**
     * Declared as an inner class, not static, so creating one needs an enclosing RecommendBean, as
     * in outer.new ActivityInfoBean(), and Java serialization of it also writes that enclosing
     * RecommendBean.
     */
    public  class ActivityInfoBean implements Serializable {

        private int act_type;
        private int act_id;
        private String act_name;
        private String act_price_label;
        private String act_icon_1;
        private String act_icon_2;
        private String act_goods_bg;
        /**
         * Start and end are longs, with separate preformatted string fields below; no code here
         * derives one from the other.
         */
        private long promote_start_date;
        private long promote_end_date;
        private String promote_price;
        private String promote_price_format;
        /**
         * Held as a string, unlike the float font sizes below.
         */
        private String act_icon_width;
        private String time_label;
        private String promote_start_format;
        private String promote_end_format;
        private String date_color;
        /**
         * date_font and price_font are floats, each paired with a color string for the date and
         * the price.
         */
        private float date_font;

        private String price_color;
        private float price_font;


        /**
         * Position and size for the price area and the date area; both types are inner classes of
         * this one, so they too need an enclosing ActivityInfoBean instance.
         */
        private AriceFrame price_frame;
        private DateFrame date_frame;


        public AriceFrame getPrice_frame() {
            return price_frame;
        }

        public void setPrice_frame(AriceFrame price_frame) {
            this.price_frame = price_frame;
        }

        public DateFrame getDate_frame() {
            return date_frame;
        }

        public void setDate_frame(DateFrame date_frame) {
            this.date_frame = date_frame;
        }

        public String getPrice_color() {
            return price_color;
        }

        public void setPrice_color(String price_color) {
            this.price_color = price_color;
        }

        public float getPrice_font() {
            return price_font;
        }

        public void setPrice_font(float price_font) {
            this.price_font = price_font;
        }

        public String getDate_color() {
            return date_color;
        }

        public void setDate_color(String date_color) {
            this.date_color = date_color;
        }

        public float getDate_font() {
            return date_font;
        }

        public void setDate_font(float date_font) {
            this.date_font = date_font;
        }

        public String getAct_icon_width() {
            return act_icon_width;
        }

        public void setAct_icon_width(String act_icon_width) {
            this.act_icon_width = act_icon_width;
        }

        public String getTime_label() {
            return time_label;
        }

        public void setTime_label(String time_label) {
            this.time_label = time_label;
        }

        public String getPromote_start_format() {
            return promote_start_format;
        }

        public void setPromote_start_format(String promote_start_format) {
            this.promote_start_format = promote_start_format;
        }

        public String getPromote_end_format() {
            return promote_end_format;
        }

        public void setPromote_end_format(String promote_end_format) {
            this.promote_end_format = promote_end_format;
        }

        public long getPromote_end_date() {
            return promote_end_date;
        }

        public void setPromote_end_date(long promote_end_date) {
            this.promote_end_date = promote_end_date;
        }

        public long getPromote_start_date() {
            return promote_start_date;
        }

        public void setPromote_start_date(long promote_start_date) {
            this.promote_start_date = promote_start_date;
        }

        public String getPromote_price() {
            return promote_price;
        }

        public void setPromote_price(String promote_price) {
            this.promote_price = promote_price;
        }

        public String getPromote_price_format() {
            return promote_price_format;
        }

        public void setPromote_price_format(String promote_price_format) {
            this.promote_price_format = promote_price_format;
        }

        public int getAct_type() {
            return act_type;
        }

        public void setAct_type(int act_type) {
            this.act_type = act_type;
        }

        public int getAct_id() {
            return act_id;
        }

        public void setAct_id(int act_id) {
            this.act_id = act_id;
        }

        public String getAct_name() {
            return act_name;
        }

        public void setAct_name(String act_name) {
            this.act_name = act_name;
        }

        public String getAct_price_label() {
            return act_price_label;
        }

        public void setAct_price_label(String act_price_label) {
            this.act_price_label = act_price_label;
        }

        public String getAct_icon_1() {
            return act_icon_1;
        }

        public void setAct_icon_1(String act_icon_1) {
            this.act_icon_1 = act_icon_1;
        }

        public String getAct_icon_2() {
            return act_icon_2;
        }

        public void setAct_icon_2(String act_icon_2) {
            this.act_icon_2 = act_icon_2;
        }

        public String getAct_goods_bg() {
            return act_goods_bg;
        }

        public void setAct_goods_bg(String act_goods_bg) {
            this.act_goods_bg = act_goods_bg;
        }


        /**
         * Four float values, x, y, width and height, each defaulting to 0; as an inner class it
         * holds a reference to its ActivityInfoBean, which in turn holds one to a RecommendBean.
         */
        public class DateFrame implements Serializable {
            private float x;
            private float y;
            private float width;
            private float height;

            public float getX() {
                return x;
            }

            public void setX(float x) {
                this.x = x;
            }

            public float getY() {
                return y;
            }

            public void setY(float y) {
                this.y = y;
            }

            public float getWidth() {
                return width;
            }

            public void setWidth(float width) {
                this.width = width;
            }

            public float getHeight() {
                return height;
            }

            public void setHeight(float height) {
                this.height = height;
            }
        }

        /**
         * Same x and y floats as DateFrame, but width and height are ints here, so a fractional
         * size such as 12.5 cannot be stored.
         */
        public class AriceFrame  implements Serializable {

            private float x;
            private float y;
            private int width;
            private int height;

            public float getX() {
                return x;
            }

            public void setX(float x) {
                this.x = x;
            }

            public float getY() {
                return y;
            }

            public void setY(float y) {
                this.y = y;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

        }
    }
}
