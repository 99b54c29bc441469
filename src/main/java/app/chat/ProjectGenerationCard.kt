package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.models.ProjectGenerationStatus
import java.text.DateFormat
import java.util.Date

/**
 * The drawn card of a project generation in [status]: name, state line and the buttons the state offers (each
 * callback gets the project id; [busy] disables them while a request runs). Nothing without an active project.
 * Also the group chat's card.
 */
@Composable
fun GenerationCard(
    status: ProjectGenerationStatus,
    busy: Boolean,
    background: Color,
    onOpenProject: (String) -> Unit,
    onContinue: (String) -> Unit,
    onTopUp: () -> Unit,
    onRetry: (String) -> Unit,
    onCancel: (String) -> Unit,
) {
    val info = when (status) {
        is ProjectGenerationStatus.Generating, is ProjectGenerationStatus.Completed,
        is ProjectGenerationStatus.PausedCoinEnough, is ProjectGenerationStatus.PausedCoinNotEnough,
        is ProjectGenerationStatus.FailedRetry, is ProjectGenerationStatus.FailedNoRetry -> status.currentStatus
        else -> null
    } ?: return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(background)
            .clickable(enabled = status is ProjectGenerationStatus.Completed) { onOpenProject(info.projectId) }
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            if (info.iconUrl != null) {
                AsyncImage(
                    model = info.iconUrl,
                    contentDescription = null,
                    modifier = Modifier.size(36.dp).clip(RoundedCornerShape(9.dp)),
                )
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = info.projectName.ifEmpty { stringResource(StringKey.ProjectGenerationCardViewNewProject) },
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFF1A1A1A),
                )
                val line = when (val s = status) {
                    is ProjectGenerationStatus.Generating -> stringResource(StringKey.ProjectGenerationCardViewReadyBy) +
                        " " + DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(s.status.expectedFinishTime))
                    is ProjectGenerationStatus.PausedCoinEnough -> stringResource(StringKey.ProjectGenerationCardViewMacaronIsWaiting)
                    is ProjectGenerationStatus.PausedCoinNotEnough -> stringResource(StringKey.ProjectGenerationCardViewNotEnoughPoints)
                    is ProjectGenerationStatus.FailedRetry -> stringResource(
                        if (s.isCreate) StringKey.ProjectGenerationCardViewFailedToCreate else StringKey.ProjectGenerationCardViewFailedToModify
                    )
                    is ProjectGenerationStatus.FailedNoRetry -> stringResource(
                        if (s.isCreate) StringKey.ProjectGenerationCardViewFailedToCreate else StringKey.ProjectGenerationCardViewFailedToModify
                    )
                    else -> ""
                }
                if (line.isNotEmpty()) Text(text = line, fontSize = 13.sp, color = Color(0xFF8A8986))
            }
            if (status is ProjectGenerationStatus.Generating || busy) {
                CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
            }
        }
        if (status !is ProjectGenerationStatus.Completed) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                when (status) {
                    is ProjectGenerationStatus.PausedCoinEnough -> CardButton(
                        stringResource(StringKey.ProjectGenerationCardViewProceedWithCreation), primary = true, enabled = !busy, onClick = { onContinue(info.projectId) }
                    )
                    is ProjectGenerationStatus.PausedCoinNotEnough -> CardButton(
                        stringResource(StringKey.ProjectGenerationCardViewTopUp), primary = true, enabled = true, onClick = onTopUp
                    )
                    is ProjectGenerationStatus.FailedRetry -> CardButton(
                        stringResource(StringKey.ProjectGenerationCardViewRetry), primary = true, enabled = !busy, onClick = { onRetry(info.projectId) }
                    )
                    else -> {}
                }
                CardButton(stringResource(StringKey.ActivityIndicatorCancel), primary = false, enabled = !busy, onClick = { onCancel(info.projectId) })
            }
        }
    }
}

@Composable
private fun CardButton(text: String, primary: Boolean, enabled: Boolean, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(if (primary) Color(0xFFF63B3B) else Color(0xFFF2F1EE))
            .clickable(enabled = enabled) { onClick() }
            .padding(horizontal = 14.dp, vertical = 7.dp),
        color = if (primary) Color.White else Color(0xFF1A1A1A),
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
    )
}
