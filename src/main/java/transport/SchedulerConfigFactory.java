/*
 * Builds the scheduling policy for each event Priority. DEFAULT and HIGHEST get rules with no
 * flags, and VERY_LOW requires the device to be idle. The map is then wrapped in a SchedulerConfig
 * together with a ChatSdkHelper built with 4.
 */
package transport;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.dagger.internal.b_2;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig$Flag;

import app.auth.model.ChatSdkHelper;

import jobconfig.SchedulerConfig;
import jobconfig.SchedulerRule;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class SchedulerConfigFactory implements b_2 {
    @Override
    public final Object get() {
        final ChatSdkHelper helper = new ChatSdkHelper(4);
        final HashMap<Priority, SchedulerRule> map = new HashMap<>();
        final Priority default1 = Priority.DEFAULT;
        final Set empty = Collections.EMPTY_SET;
        if (empty != null) {
            // The two longs are millisecond values: 30000 is 30 seconds and 86400000 is one day.
            map.put(default1, new SchedulerRule(30000L, 86400000L, empty));
            final Priority highest = Priority.HIGHEST;
            if (empty != null) {
                // HIGHEST uses 1000 ms, one second, as its first value, with the same one-day
                // second value.
                map.put(highest, new SchedulerRule(1000L, 86400000L, empty));
                Priority priority = Priority.VERY_LOW;
                if (empty != null) {
                    final Set flags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(SchedulerConfig$Flag.DEVICE_IDLE)));
                    if (flags != null) {
                        // VERY_LOW uses one day for both values, and the DEVICE_IDLE flag is its
                        // only flag.
                        map.put(priority, new SchedulerRule(86400000L, 86400000L, flags));
                        // Exactly three priorities are put into the map, so this check passes only
                        // when Priority has no more than three constants; otherwise it throws.
                        if (map.keySet().size() < Priority.values().length) {
                            throw new IllegalStateException("Not all priorities have been configured");
                        }
                        final HashMap<Priority, SchedulerRule> hashMap = new HashMap<>();
                        return new SchedulerConfig(helper, map);
                    }
                }
            }
        }
        throw new NullPointerException("Null flags");
    }
}
