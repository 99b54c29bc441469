/*
 * Builds one shared ContextConfig when the class loads. It uses device-protected storage when the
 * system reports file-based encryption, and the application context otherwise. It then opens the
 * "shared_msg_sdk" preferences from the chosen context. AppContextHolder must already hold a
 * context before this class is first touched, or both context and preferences stay unset.
 */
package device;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContextHolder;

import boundary.StreamDecoder;

import app.database.tasks.ContextConfig;

/**
 * Holder for device-protected storage configuration.
 */
public abstract class StorageHolder {
    
    public static final ContextConfig config;
    
    static {
        ContextConfig contextConfig = new ContextConfig(25, false);
        contextConfig.lock = new Object();
        
        Context context;
        if ((context = AppContextHolder.instance.context) != null) {
            Object obj;
            String fbeVersion = null;
            try {
                // SystemProperties is reached by reflection because it is not part of the public
                // SDK; any failure leaves fbeVersion null, which counts as not file-based.
                obj = Class.forName("android.os.SystemProperties").getMethod("get", java.lang.String.class).invoke(null, "ro.crypto.type");
                fbeVersion = (String) obj;
            } catch (Exception ignored) {
            }
            
            // File-based encryption: use device-protected storage.
            boolean equals = "file".equals(fbeVersion);
            StringBuilder sb = new StringBuilder("fbeVersion is ");
            sb.append(equals);
            StreamDecoder.log(sb.toString());
            
            Context target;
            if (equals) {
                target = context.createDeviceProtectedStorageContext();
            } else {
                target = context.getApplicationContext();
            }
            contextConfig.context = target;
        }
        
        // This is read back from the config, so a missing application context also skips opening
        // the preferences.
        Context context2 = (Context) contextConfig.context;
        if (context2 != null) {
            SharedPreferences result = context2.getSharedPreferences("shared_msg_sdk", Context.MODE_PRIVATE);
            contextConfig.preferences = result;
        }
        config = contextConfig;
    }
}
