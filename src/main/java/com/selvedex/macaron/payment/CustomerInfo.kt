package com.selvedex.macaron.payment

/**
 * A payment provider's record of the user: the store product ids of the subscriptions it sees as
 * active.
 */
data class CustomerInfo(val activeSubscriptions: Set<String>)
