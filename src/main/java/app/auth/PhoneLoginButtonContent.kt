/*
 * Draws the row inside the phone-login button: a white phone icon at the start and a white,
 * centered label filling the remaining width.
 */
package app.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.R

/**
 * Declared as an object with an operator invoke, so callers write PhoneLoginButtonContent(scope)
 * like a composable function call.
 */
object PhoneLoginButtonContent {
    @Composable
    operator fun invoke(buttonScope: RowScope) {
        // Fills the button width so the weighted label can take all the space left after the icon.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // If this size changes, the label's offset below must become half the new width to
            // keep the text centered.
            Icon(
                painter = painterResource(R.drawable.ic_mobile),
                contentDescription = "Phone",
                modifier = Modifier.size(20.dp),
                tint = Color.White
            )

            // Shifted left by half the icon width so the label is centered on the button
            Text(
                "使用手机号登录", modifier = Modifier
                    .weight(1f)
                    .offset(x = (-10).dp),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
        }
    }

}
