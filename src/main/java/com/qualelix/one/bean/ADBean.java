package com.qualelix.one.bean;

/**
 * Reply of activity/start: the launch banner.
 */
public class ADBean {

    /**
     * Gson leaves this null when the reply has no banner object, so callers must check it.
     */
    private BannerBean banner;

    public BannerBean getBanner() {
        return banner;
    }

    /**
     * is_view 1 means the image is shown; view_time is in hours, 0 caches the reply.
     */
    public static class BannerBean {

        private String img_url;
        private int is_view;
        private int view_time;

        public String getImg_url() {
            return img_url;
        }

        public int getIs_view() {
            return is_view;
        }

        public int getView_time() {
            return view_time;
        }
    }
}
