package app.fonts

/** A font loaded from an Android font resource, with its variation settings. */
typealias ResourceFontSpec = androidx.compose.ui.text.font.ResourceFont
