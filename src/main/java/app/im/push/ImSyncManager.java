/*
 * Wires the IM SDK's message, conversation and group callbacks to one manager object that owns the
 * app context, a lazily opened local database and an IO-bound coroutine scope. Each listener is
 * handed this manager, so it can reach that shared state.
 */
package app.im.push;

import android.content.Context;

import app.auth.model.ChatSdkHelper;
import app.tabbar.IMSyncListener;

import com.selvedex.macaron.im.database.LocalDatabase;
import com.tencent.imsdk.v2.V2TIMManager;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Registers IM message, conversation and group listeners on construction. The repository is created
 * lazily on first use, and coroutines run on the IO dispatcher.
 */
public final class ImSyncManager {

    public static volatile ImSyncManager instance;
    public final Context context;
    public final CoroutineScope scope;
    public final Lazy lazyRepository;
    public boolean started = false;

    public static final ChatSdkHelper cache = new ChatSdkHelper(16);

    public ImSyncManager(Context context) {
        this.context = context;
        // The lambda captures the constructor's context, and the database is not opened until
        // lazyRepository's value is first read.
        this.lazyRepository = LazyKt.lazy(() -> LocalDatabase.Companion.getInstance(context));
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());

        // 初始化监听器
        ImMessageListener messageListener = new ImMessageListener(this);
        IMSyncListener conversationListener = new IMSyncListener(1, this);

        // 防止重复添加监听器
        if (started) return;

        V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener);
        V2TIMManager.getConversationManager().addConversationListener(conversationListener);
        V2TIMManager.getInstance().addGroupListener(new ImGroupListener(this));

        // The flag flips only after all three registrations have run without throwing.
        started = true;
        System.out.println((Object) "✅ IMSyncManager: 添加消息监听器和会话监听器");
    }
}
