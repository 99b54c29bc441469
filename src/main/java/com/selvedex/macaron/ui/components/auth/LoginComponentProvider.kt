package com.selvedex.macaron.ui.components.auth

/**
 * Provider of the third-party sign-in component. This base provider offers none; the Google
 * channel loads GoogleLoginComponentProvider, a subclass, by reflection.
 */
open class LoginComponentProvider
