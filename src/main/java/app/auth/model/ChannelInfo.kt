package app.auth.model

import kotlinx.coroutines.CoroutineScope

/** The screen's action runner: [clock] tells the time of each action and [scope] runs its work. */
class ChannelInfo(@JvmField val clock: ChatSdkHelper, @JvmField val scope: CoroutineScope)
