/*
 * Escapes a string for use inside a quoted JavaScript string literal. Each character is copied in
 * turn, and backslash, double quote, common control characters, the two Unicode line separators
 * and any other character below 0x20 become escape sequences.
 */
package com.valrira.sseesprint.utils;

/**
 * 把字符串转义成可放进 JS 字符串字面量的形式
 */
public class StringTransform {

    /**
     * @param singleQuoted true 时也转义单引号（参数放在 '...' 中）
     */
    public static String stringToJson(String s, boolean singleQuoted) {
        // A null input gives an empty literal rather than "null".
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\'':
                    // A single quote is escaped only for '...' literals; inside double quotes it
                    // is left as is.
                    sb.append(singleQuoted ? "\\'" : "'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                // These two characters end a line in older JavaScript source, so a raw one would
                // break the literal.
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
