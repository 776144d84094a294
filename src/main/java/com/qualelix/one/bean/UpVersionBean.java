/*
 * Holds the version check reply. It wraps one VersionInfoBean with the version name, description,
 * update flags, reminder interval and download url, all filled by reflective JSON mapping.
 */
package com.qualelix.one.bean;

/**
 * Reply of system/version.
 */
public class UpVersionBean {

    private VersionInfoBean version_info;

    public VersionInfoBean getVersion_info() {
        return version_info;
    }

    /**
     * update "0" means no new version; is_update "T" forces it; interval_day is numeric text.
     */
    public static class VersionInfoBean {

        private String version;
        private String description;
        /**
         * update and is_update are separate text flags, so checks compare strings and null matches
         * neither value.
         */
        private String update;
        private String is_update;
        /**
         * Integer.parseInt throws on null or non-numeric text, so parse with a guard.
         */
        private String interval_day;
        private String apk_url;

        public String getVersion() {
            return version;
        }

        public String getDescription() {
            return description;
        }

        public String getUpdate() {
            return update;
        }

        public String getIs_update() {
            return is_update;
        }

        public String getInterval_day() {
            return interval_day;
        }

        public String getApk_url() {
            return apk_url;
        }
    }
}
