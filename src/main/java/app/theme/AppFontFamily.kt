package app.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.selvedex.macaron.R

/** The app's text font: the bundled Noto Sans (res/font/notosans_regular.ttf). */
val AppFontFamily = FontFamily(Font(R.font.notosans_regular))
