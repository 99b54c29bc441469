package app.conversation

import android.app.Application
import android.content.Context
import com.tencent.imsdk.v2.V2TIMCallback

/**
 * RepositoryProvider - 單例提供者
 *
 * 提供應用級單例實例。
 *
 * - 線程安全：多線程訪問時需要同步
 *
 * @see GroupChatRepository
 */
class RepositoryProvider : V2TIMCallback {

    // ========== 單例 ==========

    /**
     * 獲取 ConversationRepository 單例
     *
     * @param context 應用 Context
     * @return ConversationRepository 實例
     */
    fun getLocalDatabase(context: Context): ConversationRepository {
        // Double-checked creation: the first check skips the lock once an instance exists, and the
        // second, inside the lock, keeps two threads from both constructing. The application
        // context is stored so no Activity is retained. All four getters lock on this provider, so
        // creating one repository blocks the others.
        return ConversationRepository.instance ?: synchronized(this) {
            ConversationRepository.instance ?: ConversationRepository(context.applicationContext).also {
                ConversationRepository.instance = it
            }
        }
    }

    /**
     * 獲取 GroupChatRepository 單例
     *
     * - 使用單例模式，確保全局只有一個實例
     * - 使用 synchronized 保證多線程安全
     *
     * @param context 上下文
     * @return GroupChatRepository 單例實例
     */
    fun getMessageRepository(context: Context): GroupChatRepository {
        return GroupChatRepository.instance ?: synchronized(this) {
            GroupChatRepository.instance ?: GroupChatRepository(context.applicationContext).also {
                GroupChatRepository.instance = it
            }
        }
    }

    /**
     * 獲取 GroupInfoRepository 單例
     *
     * - 使用單例模式，確保全局只有一個實例
     * - 使用 synchronized 保證多線程安全
     *
     * @param application 應用
     * @return GroupInfoRepository 單例實例
     */
    fun getGroupRepository(application: Application): GroupInfoRepository {
        // Gets the Application itself, which already lives as long as the app.
        return GroupInfoRepository.instance ?: synchronized(this) {
            GroupInfoRepository.instance ?: GroupInfoRepository(application).also {
                GroupInfoRepository.instance = it
            }
        }
    }

    /**
     * 獲取 GroupMemberRepository 單例
     *
     * - 使用單例模式，確保全局只有一個實例
     * - 使用 synchronized 保證多線程安全
     *
     * @param application 應用
     * @return GroupMemberRepository 單例實例
     */
    fun getGroupMemberRepository(application: Application): GroupMemberRepository {
        return GroupMemberRepository.instance ?: synchronized(this) {
            GroupMemberRepository.instance ?: GroupMemberRepository(application).also {
                GroupMemberRepository.instance = it
            }
        }
    }

    /**
     * SDK 删除本地消息成功（V2TIMCallback）
     */
    override fun onSuccess() {
        // This provider also serves as the SDK callback for deleting local messages; success is
        // only logged.
        println("✅ Repository: 删除本地消息成功")
    }

    /**
     * SDK 删除本地消息失败（V2TIMCallback）
     */
    override fun onError(code: Int, desc: String?) {
        // Failure is only logged, with the SDK code and description, and is not passed on to
        // anyone.
        println("⚠️ Repository: 删除本地消息失败 code=$code, desc=$desc")
    }
}
