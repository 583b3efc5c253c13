/*
 * Writes debug-level log lines; a null message is logged as the text "null".
 */
package com.cyvelia.photovideomaker.utils.log;

import android.util.Log;

/**
 * Debug logging.
 */
public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
