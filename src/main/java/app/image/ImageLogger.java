/*
 * Writes log output through Android's Log, printing the message and then, as a separate entry, the
 * full stack trace of any throwable.
 */
package app.image;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import logging.Logger;

public final class ImageLogger {
    public static final ImageLogger INSTANCE = new ImageLogger();
    public static Logger logger;

    /**
     * Either part may be null and is then skipped. The trace is captured as text through a
     * StringWriter.
     */
    public static void log(int priority, String tag, String message, Throwable throwable) {
        if (message != null) {
            Log.println(priority, tag, message);
        }
        if (throwable != null) {
            StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            Log.println(priority, tag, stringWriter.toString());
        }
    }
}
