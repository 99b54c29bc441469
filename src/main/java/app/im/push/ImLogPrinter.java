/*
 * Prints each IM SDK log callback to standard output as a banner line followed by the numeric
 * level and the message text.
 */
package app.im.push;

import com.tencent.imsdk.v2.V2TIMLogListener;

public final class ImLogPrinter extends V2TIMLogListener {
    @Override // com.tencent.imsdk.v2.V2TIMLogListener
    public final void onLog(int i4, String str) {
        System.out.println((Object) "===== XLog ====");
        System.out.println((Object) ("logLevel: " + i4));
        System.out.println((Object) ("logContent: " + str));
    }
}
