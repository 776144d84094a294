// Stand-in for the Alipay face check SDK (not served): the check's result (1000 = passed).
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
}
