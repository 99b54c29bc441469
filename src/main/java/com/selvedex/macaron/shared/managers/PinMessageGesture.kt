package com.selvedex.macaron.shared.managers

/** The press-and-hold gesture that pins the latest message on the agent chat page; DID_BEGAN while it is held. */
sealed class PinMessageGesture {
    object NONE : PinMessageGesture()
    object DID_BEGAN : PinMessageGesture()
    object DID_END : PinMessageGesture()
}
