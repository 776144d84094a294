/*
 * Response with an error, a message and a nested Sale record of public String and int fields. Sale
 * implements Serializable as well, because ShoperInfo holds it as a field and Java serialization
 * throws NotSerializableException on a non-serializable field value.
 */
package com.qualelix.one.bean;

import java.io.Serializable;

public class ShoperInfo implements Serializable{
    public int error;
    public String message;
    public Sale sale;
    public static class Sale implements Serializable {
        public String sale_user_id;
        public String suppliers_id;
        public String sale_im_id;
        public String sale_name;
        public String today_num;
        public String goods_num;
        public String sale_face;
        public String sale_desc;
        public String qrcode;
        public String qrcode_image;
        public String mobile_phone;
        public String store_verify_label;
        public int store_verify;
        public int is_like;
    }
}
