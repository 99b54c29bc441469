/*
 * Identifies four system sounds: start, finish and two step cues.
 */
package com.selvedex.macaron.shared.managers

enum class SystemSoundType {
    START_AUDIO,
    FINISH_AUDIO,
    STEP_1_AUDIO,
    STEP_2_AUDIO,
}
