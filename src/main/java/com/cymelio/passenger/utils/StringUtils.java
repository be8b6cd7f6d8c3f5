package com.cymelio.passenger.utils;

public class StringUtils {

    private static final String DIGITS = "零一二三四五六七八九";

    /**
     * Writes Chinese numerals as digits, as a spoken line number is typed: "十二路" gives "12路",
     * "二十" gives "20", "三十五" gives "35". Other characters stay.
     */
    public static String numberUppToLow(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int digit = DIGITS.indexOf(c);
            if (digit >= 0) {
                sb.append(digit);
            } else if (c == '十') {
                boolean digitBefore = i > 0 && DIGITS.indexOf(text.charAt(i - 1)) >= 0;
                boolean digitAfter = i + 1 < text.length() && DIGITS.indexOf(text.charAt(i + 1)) >= 0;
                if (!digitBefore) {
                    sb.append('1');
                }
                if (!digitAfter) {
                    sb.append('0');
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
