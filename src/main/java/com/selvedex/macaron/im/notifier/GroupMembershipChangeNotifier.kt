package com.selvedex.macaron.im.notifier

/** Notifier of group membership changes; one shared instance, made on first use. */
class GroupMembershipChangeNotifier {
    companion object {
        /** The shared instance, set once it is made. */
        @Volatile
        @JvmStatic
        var instance: GroupMembershipChangeNotifier? = null
    }
}
