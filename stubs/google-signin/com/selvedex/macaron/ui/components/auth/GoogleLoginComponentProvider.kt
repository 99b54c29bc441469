// Stand-in for the Google sign-in component provider (Google sign-in is a service not rebuilt here). It yields no account.
package com.selvedex.macaron.ui.components.auth

class GoogleLoginComponentProvider : LoginComponentProvider()
