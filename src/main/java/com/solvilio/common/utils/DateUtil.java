package com.solvilio.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtil {

    /**
     * Compares two "yyyy-MM-dd" dates: 1 when date1 is later than date2, -1 when earlier, 0 when
     * the same day or when either cannot be parsed.
     */
    public static int compareDate(String date1, String date2) {
        // A new format is made per call, because SimpleDateFormat keeps state while parsing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return Integer.signum(sdf.parse(date1).compareTo(sdf.parse(date2)));
        } catch (ParseException e) {
            return 0;
        }
    }
}
