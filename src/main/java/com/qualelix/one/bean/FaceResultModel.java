/*
 * Error code and message around a nested result whose capitalised fields carry a code, message,
 * request id and a certify id.
 */
package com.qualelix.one.bean;

public class FaceResultModel {

    public int error;
    public String message;

    public FaceDataBean data;

    public static class FaceDataBean{

        public String Code;
        public String Message;
        public String RequestId;
        public ResultObjectBean ResultObject;

        public static class ResultObjectBean{
            public String CertifyId;
        }

    }
}
