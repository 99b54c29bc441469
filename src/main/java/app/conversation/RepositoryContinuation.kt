/*
 * Keeps the locals of ConversationRepository.syncConversationsWithSdk alive between suspensions,
 * so the sync can resume partway through its loop over SDK conversations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation

import app.im.entity.ChatListEntity
import com.tencent.imsdk.v2.V2TIMConversation
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

// Suspension state of ConversationRepository.syncConversationsWithSdk
class RepositoryContinuation(
    val repository: ConversationRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
        var repo: ConversationRepository? = null
        var conversationId: String? = null
        var changed: Ref.BooleanRef? = null
        var conversations: List<V2TIMConversation>? = null
        var changedRef: Ref.BooleanRef? = null
        var iterator: Iterator<*>? = null
        var item: Any? = null
        var entry: ChatListEntity? = null
        var index: Int = 0
        var result: Any? = null
        var resultFlags: Int = 0

        /**
         * Stores the resumed result and sets the sign bit of resultFlags. It then re-enters
         * syncConversationsWithSdk with null arguments and passes itself, so the call continues
         * from the fields saved here rather than from fresh inputs.
         */
        override fun invokeSuspend(result: Result<Any?>): Any? {
            this.result = result
            this.resultFlags = this.resultFlags or Int.MIN_VALUE
            return repository.syncConversationsWithSdk(null, null, this)
        }
    }
