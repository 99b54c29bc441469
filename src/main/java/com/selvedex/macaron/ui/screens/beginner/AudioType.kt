/*
 * Tutorial audio clips from start to finish, each tied to its file name.
 */
package com.selvedex.macaron.ui.screens.beginner

enum class AudioType(val fileName: String) {
    START("start_audio"),
    FIRST_STEP("step_1_audio"),
    SECOND_STEP("step_2_audio"),
    LAST_STEP("finish_audio")
}
