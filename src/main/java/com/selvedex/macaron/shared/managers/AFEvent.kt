/*
 * Maps each analytics event the app reports to the fixed name string that
 * AppsFlyerManager.logEvent passes to the AppsFlyer SDK as the event name.
 */
package com.selvedex.macaron.shared.managers

enum class AFEvent(val eventName: String) {
    LOGIN("af_login"),
    COMPLETE_REGISTRATION("af_complete_registration"),
    SHARE("af_share"),
    START_TRIAL("af_start_trial"),
    TUTORIAL_COMPLETION("af_tutorial_completion"),
    RE_ENGAGE("af_re_engage"),
    ROLE_CHAT("af_role_chat"),
    INITIATED_CHECKOUT("af_initiated_checkout"),
    SUBSCRIPTION_STARTED("af_ars_subscription_started"),
    FIRST_CREATE("af_first_create"),
    CREATE_PROJECT("af_create_project"),
}
