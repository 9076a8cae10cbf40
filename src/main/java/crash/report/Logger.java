/*
 * Wraps android.util.Log with a fixed tag and a minimum level, and offers one shared default
 * instance. The level starts at 4 (Log.INFO). Each level method checks isLoggable before writing,
 * and the one-argument overloads pass a null Throwable.
 */
package crash.report;

import android.util.Log;

public class Logger {
    static final Logger DEFAULT = new Logger("FirebaseCrashlytics");
    private final String tag;
    private int level;

    public Logger(String str) {
        this.tag = str;
        this.level = 4;
    }

    public void debug(String str, Throwable th) {
        if (isLoggable(3)) {
            Log.d(this.tag, str, th);
        }
    }

    public void error(String str, Throwable th) {
        if (isLoggable(6)) {
            Log.e(this.tag, str, th);
        }
    }

    public void info(String str, Throwable th) {
        if (isLoggable(4)) {
            Log.i(this.tag, str, th);
        }
    }

    public void verbose(String str, Throwable th) {
        if (isLoggable(2)) {
            Log.v(this.tag, str, th);
        }
    }

    public void warning(String str, Throwable th) {
        if (isLoggable(5)) {
            Log.w(this.tag, str, th);
        }
    }

    /**
     * A message passes when the threshold allows it or when the platform reports the tag loggable
     * at that priority. For example, with level 4, debug (3) prints only if Log.isLoggable(tag, 3)
     * returns true.
     */
    private boolean isLoggable(int i) {
        return this.level <= i || Log.isLoggable(this.tag, i);
    }

    public static Logger getInstance() {
        return DEFAULT;
    }

    public void debug(String str) {
        debug(str, (Throwable) null);
    }

    public void error(String str) {
        error(str, (Throwable) null);
    }

    public void info(String str) {
        info(str, (Throwable) null);
    }

    public void verbose(String str) {
        verbose(str, (Throwable) null);
    }

    public void warning(String str) {
        warning(str, (Throwable) null);
    }
}
