/*
 * Splits a raw result string into resultStatus and result. memo is read only as a boundary between
 * fields. A null input leaves both fields null.
 */
package com.valrira.sseesprint.utils;

/**
 * 支付宝 PayTask.pay 的返回结果，形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

    private static final String[] KEYS = {"resultStatus", "memo", "result"};

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * 取 key={...} 的内容；内容可以含 ; 或 {}，到下一个 ;key={ 为止
     */
    private static String getValue(String raw, String key) {
        // Matching the key together with "={" stops "result" from matching inside "resultStatus".
        String prefix = key + "={";
        int start;
        if (raw.startsWith(prefix)) {
            start = prefix.length();
        } else {
            // After the first field a key must follow a ';'. The +1 below skips that character.
            start = raw.indexOf(";" + prefix);
            if (start < 0) {
                return null;
            }
            start += prefix.length() + 1;
        }
        int end = raw.length();
        // The value runs to the nearest following ";key={" of any known key and stops at the last
        // '}' before it. For "resultStatus={A};memo={B};result={C}", the key result starts after
        // ";result={", finds no later key, and ends at the final '}', giving "C".
        for (String k : KEYS) {
            int next = raw.indexOf(";" + k + "={", start);
            if (next >= 0 && next < end) {
                end = next;
            }
        }
        int close = raw.lastIndexOf('}', end - 1);
        // Returns null when no closing brace follows the start.
        return close >= start ? raw.substring(start, close) : null;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
