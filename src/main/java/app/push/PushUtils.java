/*
 * Static push state shared across the process: a tagged logger, the notify action string, settable
 * slots for a receiver class, settings and arrive reporter, and a notification id counter handed
 * out by nextId.
 */
package app.push;

import com.alibaba.sdk.android.logger.ILog;
import com.taobao.accs.utl.AccsLogger;

import java.util.Random;

public abstract class PushUtils {
    public static final ILog logger = AccsLogger.getLogger("[MPS]");
    public static final String notifyAction = "com.alibaba.sdk.android.push.NOTIFY_ACTION";
    public static Class receiverClass = null;
    public static NotificationSettings settings = null;
    public static PushArriveReporter arriveReporter = null;
    public static int idCounter = 0;
    public static int idBase = 0;
    public static Random random = null;

    /**
     * Returns consecutive ids from a counter seeded from a clock-seeded Random with a value in 0
     * to 999999; for example, a seed of 4211 yields 4211, then 4212. A seed of 0 returns 0, and
     * later calls continue from 1.
     */
    public static int nextId() {
        // The counter starts at a random value the first time it is used
        if (idCounter == 0) {
            if (random == null) {
                random = new Random(System.currentTimeMillis());
            }
            int nextInt = random.nextInt(1000000);
            idCounter = nextInt;
            if (nextInt < 0) {
                idCounter = nextInt * (-1);
            }
        }
        int i = idCounter;
        idCounter = i + 1;
        return i;
    }
}
