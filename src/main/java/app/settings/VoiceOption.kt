/*
 * Immutable value pairing a voice id with a demo URL string and a label; equality and copy cover
 * all three.
 */
package app.settings

data class VoiceOption(
    val voiceId: String,
    val demoUrl: String,
    val label: String,
)
