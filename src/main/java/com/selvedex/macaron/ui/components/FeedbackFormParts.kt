/*
 * Provides two input pieces of the feedback form: a tappable star rating and a styled text field.
 * Both are stateless. The caller holds the rating and the text and receives changes through the
 * callbacks, so nothing on screen changes until the caller passes the new value back in.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.iOSClickable as appClickable

/**
 * A row of [starCount] stars for the rating; the first [rating] are filled with [activeColor].
 * Tapping the n-th star reports n.
 */
@Composable
fun StarRatingBar(
    rating: Int,
    onRatingChange: (Int) -> Unit,
    modifier: Modifier,
    starCount: Int = 5,
    spacing: Float = 8f,
    activeColor: Long = 0xFFFFB800,
    inactiveColor: Long = 0xFFD9D7D0,
) {
    // The spacing arrives as a plain Float and becomes dp here. The two colours are ARGB Longs
    // that are turned into Color for each star.
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(spacing.dp), verticalAlignment = Alignment.CenterVertically) {
        // Stars are numbered from 1. A rating of 0 leaves every star outlined. A rating of 3 with
        // five stars fills stars 1 to 3 and outlines 4 and 5. A rating above starCount fills them
        // all.
        for (star in 1..starCount) {
            // Each star is 36 dp and carries its own click action, built from its number and the
            // caller's callback.
            Icon(
                imageVector = if (star <= rating) Icons.Filled.Star else Icons.Outlined.StarOutline,
                contentDescription = "Star $star",
                tint = Color(if (star <= rating) activeColor else inactiveColor),
                modifier = Modifier.size(36.dp).appClickable(onClick = RatingChangeAction(star, onRatingChange))
            )
        }
    }
}

/** The feedback page's text field: a rounded box with a placeholder while it is empty. */
@Composable
fun FeedbackTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier,
    singleLine: Boolean,
    minLines: Int = 1,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    placeholderColor: Color = Color(0xFFABAAA6),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) {
    // The grey rounded background is drawn before the padding, so the 16 dp and 14 dp insets fall
    // inside the box. With singleLine true, maxLines defaults to 1; otherwise it defaults to
    // unlimited.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .background(Color(0xFFF1EFE9), RoundedCornerShape(12.dp))
            .padding(horizontal = 16.dp, vertical = 14.dp),
        textStyle = TextStyle(fontSize = 16.sp, color = Color(0xFF2A2A29)),
        keyboardOptions = keyboardOptions,
        singleLine = singleLine,
        minLines = minLines,
        maxLines = maxLines,
        decorationBox = { inner ->
            Box {
                // The placeholder appears only while the caller's value is empty, so the first
                // typed character removes it.
                if (value.isEmpty()) Text(placeholder, fontSize = 16.sp, color = placeholderColor)
                // The inner field is drawn in the same Box after the placeholder, so the cursor
                // and the placeholder start at the same corner.
                inner()
            }
        }
    )
}
