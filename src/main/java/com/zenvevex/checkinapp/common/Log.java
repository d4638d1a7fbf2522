package com.zenvevex.checkinapp.common;

import com.zenvevex.checkinapp.BuildConfig;

/**
 * Facade to sieve debug message that should NOT be in production code
 */

public class Log {

	public static void d(String message) {

        if (BuildConfig.DEBUG) {
            android.util.Log.d("CheckinApp", message);
        }
	}

}
