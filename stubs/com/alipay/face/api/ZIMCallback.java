// Stand-in for the Alipay face check SDK (not served): receives the check's result.
package com.alipay.face.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
