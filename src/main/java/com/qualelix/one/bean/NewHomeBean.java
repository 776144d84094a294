/*
 * Holds a block-based result: a status code and message, two alert blocks with identical fields,
 * an int view_goods with a title, and a list of content blocks that each hold a list of items.
 * Blocks act as multi-type adapter items, and their item type is parsed from the block_style
 * string. Items act as XBanner entries whose image comes from the item's thumb. Every other member
 * only stores and returns values.
 */
package com.qualelix.one.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.util.List;

public class NewHomeBean {

    private int error;
    private String message;
    /**
     * block_alert and block_alert1 use two distinct classes with the same four fields. Values
     * cannot be assigned across them, so code that handles both must deal with each type
     * separately.
     */
    private BlockAlertBean block_alert;
    private BlockAlert1Bean block_alert1;
    /**
     * Primitive int, so it reads 0 when unset.
     */
    private int view_goods;
    private String view_goods_title;
    /**
     * Content blocks in received order; null until set and returned by reference.
     */
    private List<BlockListBean> block_list;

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

    public BlockAlertBean getBlock_alert() {
        return block_alert;
    }

    public void setBlock_alert(BlockAlertBean block_alert) {
        this.block_alert = block_alert;
    }

    public BlockAlert1Bean getBlock_alert1() {
        return block_alert1;
    }

    public void setBlock_alert1(BlockAlert1Bean block_alert1) {
        this.block_alert1 = block_alert1;
    }

    public int getView_goods() {
        return view_goods;
    }

    public void setView_goods(int view_goods) {
        this.view_goods = view_goods;
    }

    public String getView_goods_title() {
        return view_goods_title;
    }

    public void setView_goods_title(String view_goods_title) {
        this.view_goods_title = view_goods_title;
    }

    public List<BlockListBean> getBlock_list() {
        return block_list;
    }

    public void setBlock_list(List<BlockListBean> block_list) {
        this.block_list = block_list;
    }

    public static class BlockAlertBean {
        /**
         * An int here but a String in BlockListBean, so the same-named field has to be compared
         * differently in the two places.
         */
        private int is_view;
        private String thumb;
        private String model_key;
        private String model_param;

        public int getIs_view() {
            return is_view;
        }

        public void setIs_view(int is_view) {
            this.is_view = is_view;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getModel_key() {
            return model_key;
        }

        public void setModel_key(String model_key) {
            this.model_key = model_key;
        }

        public String getModel_param() {
            return model_param;
        }

        public void setModel_param(String model_param) {
            this.model_param = model_param;
        }
    }

    /**
     * Same shape as BlockAlertBean but declared separately; an instance of one is never an
     * instance of the other.
     */
    public static class BlockAlert1Bean {
        private int is_view;
        private String thumb;
        private String model_key;
        private String model_param;

        public int getIs_view() {
            return is_view;
        }

        public void setIs_view(int is_view) {
            this.is_view = is_view;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getModel_key() {
            return model_key;
        }

        public void setModel_key(String model_key) {
            this.model_key = model_key;
        }

        public String getModel_param() {
            return model_param;
        }

        public void setModel_param(String model_param) {
            this.model_param = model_param;
        }
    }

    /**
     * One content block. Every field is stored as a String, including block_style, which
     * getItemType turns into the adapter's item type.
     */
    public static class BlockListBean implements MultiItemEntity {

        private String block_id;
        /**
         * Must hold decimal integer text whenever getItemType is called. Its parsed value decides
         * which layout a multi-type adapter picks.
         */
        private String block_style;
        private String block_name;
        private String block_desc;
        private String bg_img;
        private String model_key;
        private String model_param;
        private String item_more;
        /**
         * A String here, unlike the int is_view of the two alert classes.
         */
        private String is_view;
        /**
         * Items of this block; null until set.
         */
        private List<ItemListBean> item_list;

        public String getBlock_id() {
            return block_id;
        }

        public void setBlock_id(String block_id) {
            this.block_id = block_id;
        }

        public String getBlock_style() {
            return block_style;
        }

        public void setBlock_style(String block_style) {
            this.block_style = block_style;
        }

        public String getBlock_name() {
            return block_name;
        }

        public void setBlock_name(String block_name) {
            this.block_name = block_name;
        }

        public String getBlock_desc() {
            return block_desc;
        }

        public void setBlock_desc(String block_desc) {
            this.block_desc = block_desc;
        }

        public String getBg_img() {
            return bg_img;
        }

        public void setBg_img(String bg_img) {
            this.bg_img = bg_img;
        }

        public String getModel_key() {
            return model_key;
        }

        public void setModel_key(String model_key) {
            this.model_key = model_key;
        }

        public String getModel_param() {
            return model_param;
        }

        public void setModel_param(String model_param) {
            this.model_param = model_param;
        }

        public String getItem_more() {
            return item_more;
        }

        public void setItem_more(String item_more) {
            this.item_more = item_more;
        }

        public String getIs_view() {
            return is_view;
        }

        public void setIs_view(String is_view) {
            this.is_view = is_view;
        }

        public List<ItemListBean> getItem_list() {
            return item_list;
        }

        public void setItem_list(List<ItemListBean> item_list) {
            this.item_list = item_list;
        }

        @Override
        public int getItemType() {
            // Parses on every call. "3" gives 3, "03" gives 3 and "-1" gives -1, while null, "",
            // "3a" or " 3" with a leading space throws NumberFormatException.
            return Integer.parseInt(block_style);
        }


        /**
         * Single item inside a block. Extending XBanner's SimpleBannerInfo lets the item be handed
         * to an XBanner directly, with getXBannerUrl supplying its image.
         */
        public static class ItemListBean extends SimpleBannerInfo {

            private String title;
            private String desc;
            /**
             * Also serves as the banner image through getXBannerUrl, so a null thumb gives the
             * banner a null image source.
             */
            private String thumb;
            /**
             * Kept only as already formatted text; no numeric count is stored alongside it.
             */
            private String goods_num_format;
            private String model_key;
            private String model_param;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getGoods_num_format() {
                return goods_num_format;
            }

            public void setGoods_num_format(String goods_num_format) {
                this.goods_num_format = goods_num_format;
            }

            public String getModel_key() {
                return model_key;
            }

            public void setModel_key(String model_key) {
                this.model_key = model_key;
            }

            public String getModel_param() {
                return model_param;
            }

            public void setModel_param(String model_param) {
                this.model_param = model_param;
            }

            @Override
            public Object getXBannerUrl() {
                // Goes through getThumb rather than the field, so both return the same value here.
                return getThumb();
            }
        }
    }
}
