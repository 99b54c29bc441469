package com.selvedex.macaron.shared.analytics

// Base type for the analytics events sent to Mixpanel.
abstract class MixpanelEvent : MixpanelEventData
