package emojiview

import androidx.compose.runtime.MutableState
import androidx.emoji2.text.EmojiCompat
import app.chat.listeners.TaggedDelegate
import textstate.ConstantBoolState

/**
 * Told when the emoji font finishes loading: success sets [state] to true, and either outcome
 * replaces the owner's load state with a constant one.
 */
class LoadStateCallback(private val state: MutableState<Boolean>, private val owner: TaggedDelegate) :
    EmojiCompat.InitCallback() {

    override fun onInitialized() {
        state.value = true
        owner.delegate = ConstantBoolState(true)
    }

    override fun onFailed(throwable: Throwable?) {
        owner.delegate = ConstantBoolState(false)
    }
}
