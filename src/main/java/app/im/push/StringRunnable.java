/*
 * Runnable that carries a string to IMPushManager.handleNotificationClick on whichever thread runs
 * it. kind picks a switch branch, but every branch, for 0, 1 and any other value, makes the same
 * call with the payload.
 */
package app.im.push;

public final class StringRunnable implements Runnable {
    public final int kind;
    public final String payload;

    /**
     * The constructor takes the payload first and the kind second.
     */
    public StringRunnable(String str, int i4) {
        this.kind = i4;
        this.payload = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                IMPushManager iMPushManager = IMPushManager.INSTANCE;
                String str = this.payload;
                iMPushManager.getClass();
                IMPushManager.INSTANCE.handleNotificationClick(str);
                break;
            case 1:
                IMPushManager iMPushManager2 = IMPushManager.INSTANCE;
                String str2 = this.payload;
                iMPushManager2.getClass();
                IMPushManager.INSTANCE.handleNotificationClick(str2);
                break;
            default:
                IMPushManager iMPushManager3 = IMPushManager.INSTANCE;
                String str3 = this.payload;
                iMPushManager3.getClass();
                IMPushManager.INSTANCE.handleNotificationClick(str3);
                break;
        }
    }
}
