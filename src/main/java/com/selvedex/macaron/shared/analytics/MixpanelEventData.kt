package com.selvedex.macaron.shared.analytics

// What MixpanelManager reads from an event: its name and its properties.
interface MixpanelEventData {
    val eventName: String
    val parameters: Map<String, Any?>
}
