/*
 * An exception for a purchase the user cancelled, with a fixed message.
 */
package com.selvedex.macaron.shared.models

class PurchaseCancelledError : Exception("Purchase cancelled by user")
