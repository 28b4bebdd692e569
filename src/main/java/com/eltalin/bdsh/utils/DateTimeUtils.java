/*
 * Formats Unix-second times as local minutes; seconds are scaled by 1000 because Date takes
 * milliseconds.
 */
package com.eltalin.bdsh.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

    /**
     * Unix seconds to local "yyyy-MM-dd HH:mm".
     */
    public static String timeStamp2Date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
