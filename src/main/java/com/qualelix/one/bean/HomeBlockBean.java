/*
 * Home page response mapped by Gson through @SerializedName, which pairs snake_case JSON keys with
 * camelCase fields. The top level carries an error code, a message, two alert blocks, a goods-view
 * flag with its title, and a list of blocks. Each block reports its block_style as its list view
 * type. Each block's items can feed a banner through their thumb and can also act as multi-type
 * list entries through their own type field. Every nested type implements Serializable, so a whole
 * response can be serialised in one go.
 */
package com.qualelix.one.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.io.Serializable;
import java.util.List;

public class HomeBlockBean implements Serializable {

    /**
     * Only the annotation value ties a field to its JSON key. A field can be renamed freely, but
     * changing an annotation value stops that key from being read.
     */
    @SerializedName("error")
    private int error;
    @SerializedName("message")
    private String message;
    /**
     * Both alerts share BlockAlertBean, and either one stays null when its key is missing from the
     * response.
     */
    @SerializedName("block_alert")
    private BlockAlertBean blockAlert;
    @SerializedName("block_alert1")
    private BlockAlertBean blockAlert1;
    /**
     * An int value, which Gson leaves at 0 when view_goods is missing.
     */
    @SerializedName("view_goods")
    private int viewGoods;
    @SerializedName("view_goods_title")
    private String viewGoodsTitle;
    /**
     * This is null, not empty, when block_list is missing, so callers must check it before
     * iterating.
     */
    @SerializedName("block_list")
    private List<BlockListBean> blockList;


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

    public BlockAlertBean getBlockAlert() {
        return blockAlert;
    }

    public void setBlockAlert(BlockAlertBean blockAlert) {
        this.blockAlert = blockAlert;
    }

    public BlockAlertBean getBlockAlert1() {
        return blockAlert1;
    }

    public void setBlockAlert1(BlockAlertBean blockAlert1) {
        this.blockAlert1 = blockAlert1;
    }

    public int getViewGoods() {
        return viewGoods;
    }

    public void setViewGoods(int viewGoods) {
        this.viewGoods = viewGoods;
    }

    public String getViewGoodsTitle() {
        return viewGoodsTitle;
    }

    public void setViewGoodsTitle(String viewGoodsTitle) {
        this.viewGoodsTitle = viewGoodsTitle;
    }

    /**
     * Returns the list itself, not a copy, so changes made by callers affect this bean.
     */
    public List<BlockListBean> getBlockList() {
        return blockList;
    }

    public void setBlockList(List<BlockListBean> blockList) {
        this.blockList = blockList;
    }

    /**
     * Alert payload. Its is_view is an int here, while the block's is_view is a String, so values
     * from the two types cannot be compared directly.
     */
    public static class BlockAlertBean implements Serializable{

        @SerializedName("is_view")
        private int isView;
        @SerializedName("model_key")
        private String modelKey;
        /**
         * The same model_key and model_param pair appears on blocks and items, always held as
         * strings.
         */
        @SerializedName("model_param")
        private String modelParam;
        @SerializedName("thumb")
        private String thumb;

        public int getIsView() {
            return isView;
        }

        public void setIsView(int isView) {
            this.isView = isView;
        }

        public String getModelKey() {
            return modelKey;
        }

        public void setModelKey(String modelKey) {
            this.modelKey = modelKey;
        }

        public String getModelParam() {
            return modelParam;
        }

        public void setModelParam(String modelParam) {
            this.modelParam = modelParam;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }

    /**
     * One home block. It implements MultiItemEntity so an adapter can pick a layout for each block
     * from block_style.
     */
    public static class BlockListBean implements Serializable, MultiItemEntity {

        @SerializedName("block_id")
        private String blockId;
        /**
         * Read as an int and reused as the list view type in getItemType.
         */
        @SerializedName("block_style")
        private int blockStyle;
        @SerializedName("block_name")
        private String blockName;
        @SerializedName("block_desc")
        private String blockDesc;
        @SerializedName("bg_img")
        private String bgImg;
        @SerializedName("model_key")
        private String modelKey;
        @SerializedName("model_param")
        private String modelParam;
        @SerializedName("item_more")
        private int itemMore;
        /**
         * Unlike item_more, both is_view and item_count are strings here, so numeric checks need
         * parsing.
         */
        @SerializedName("is_view")
        private String isView;
        @SerializedName("item_count")
        private String itemCount;
        /**
         * Items inside this block, each of which can also serve as banner data.
         */
        @SerializedName("item_list")
        private List<ItemListBean> itemList;

        public String getBlockId() {
            return blockId;
        }

        public void setBlockId(String blockId) {
            this.blockId = blockId;
        }

        public int getBlockStyle() {
            return blockStyle;
        }

        public void setBlockStyle(int blockStyle) {
            this.blockStyle = blockStyle;
        }

        public String getBlockName() {
            return blockName;
        }

        public void setBlockName(String blockName) {
            this.blockName = blockName;
        }

        public String getBlockDesc() {
            return blockDesc;
        }

        public void setBlockDesc(String blockDesc) {
            this.blockDesc = blockDesc;
        }

        public String getBgImg() {
            return bgImg;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public String getModelKey() {
            return modelKey;
        }

        public void setModelKey(String modelKey) {
            this.modelKey = modelKey;
        }

        public String getModelParam() {
            return modelParam;
        }

        public void setModelParam(String modelParam) {
            this.modelParam = modelParam;
        }

        public int getItemMore() {
            return itemMore;
        }

        public void setItemMore(int itemMore) {
            this.itemMore = itemMore;
        }

        public String getIsView() {
            return isView;
        }

        public void setIsView(String isView) {
            this.isView = isView;
        }

        public String getItemCount() {
            return itemCount;
        }

        public void setItemCount(String itemCount) {
            this.itemCount = itemCount;
        }

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        public void setItemList(List<ItemListBean> itemList) {
            this.itemList = itemList;
        }

        @Override
        public int getItemType() {
            // The view type is the raw block_style value. For example, a block with block_style 2
            // is laid out as type 2, and a missing key gives 0.
            return getBlockStyle();
        }

        /**
         * One block item. It extends SimpleBannerInfo so XBanner can show it, and implements
         * MultiItemEntity for typed lists.
         */
        public static class ItemListBean extends SimpleBannerInfo implements Serializable, MultiItemEntity {

            /**
             * Not annotated, so Gson reads it from a JSON key named type; getItemType returns it.
             */
            private int type;

            @SerializedName("title")
            private String title;
            @SerializedName("desc")
            private String desc;
            @SerializedName("thumb")
            private String thumb;
            @SerializedName("model_key")
            private String modelKey;
            @SerializedName("model_param")
            private String modelParam;
            @SerializedName("promote_price_format")
            private String promotePriceFormat;
            @SerializedName("shop_price_format")
            private String shopPriceFormat;
            @SerializedName("goods_name")
            private String goodsName;
            /**
             * An int flag, unlike the string price fields above.
             */
            @SerializedName("is_favorite")
            private int isFavorite;




            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public int getIsFavorite() {
                return isFavorite;
            }

            public void setIsFavorite(int isFavorite) {
                this.isFavorite = isFavorite;
            }


            /**
             * The only constructor; it takes the view type, so items built locally get their
             * layout directly.
             */
            public ItemListBean(int type) {
                this.type = type;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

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

            public String getModelKey() {
                return modelKey;
            }

            public void setModelKey(String modelKey) {
                this.modelKey = modelKey;
            }

            public String getModelParam() {
                return modelParam;
            }

            public void setModelParam(String modelParam) {
                this.modelParam = modelParam;
            }

            public String getPromotePriceFormat() {
                return promotePriceFormat;
            }

            public void setPromotePriceFormat(String promotePriceFormat) {
                this.promotePriceFormat = promotePriceFormat;
            }

            public String getShopPriceFormat() {
                return shopPriceFormat;
            }

            public void setShopPriceFormat(String shopPriceFormat) {
                this.shopPriceFormat = shopPriceFormat;
            }

            @Override
            public Object getXBannerUrl() {
                // The banner image is the thumb, and this returns null when thumb is missing.
                return getThumb();
            }

            @Override
            public int getItemType() {
                // The view type comes from the item's own type field, not from the block, so items
                // in one block can use different layouts.
                return getType();
            }
        }
    }
}
