/*
 * Wraps the map returned by Alipay's PayTask, taking out the status code and the result text once,
 * at construction.
 */
package com.qualelix.one.bean;

import java.util.Map;

/**
 * The result map of Alipay's PayTask; resultStatus "9000" means paid.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    /**
     * A missing key yields null; a null map throws NullPointerException.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
