/*
 * Draws one entry of a vertical version-history timeline in Compose. VersionHistoryItem places a
 * timeline column next to the entry body. The column (TimelineConnector) draws a line segment with
 * a StatusDot on top. The body (VersionItemRow) stacks VersionActionRow and, for items that are
 * not current, a bordered description card from UpdateEmptyState. The isCurrent and isLatest flags
 * of VersionItem pick the title colour, badge, revert button, card and dot style, and the
 * connector's geometry assumes the 32dp action-row height passed by VersionHistoryItem, so both
 * must change together.
 */
package app.state

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.border
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.models.EmptyDescriptionPlaceholder
import app.model.VersionItem

/**
 * Version-related UI functions: history item, connector, status dot, empty state.
 */
object VersionHistoryUi {
    @Composable
    fun VersionItemRow(item: VersionItem, onRevertClick: () -> Unit, modifier: Modifier) =
        Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            VersionActionRow(item, onRevertClick, modifier = Modifier.fillMaxWidth().height(32.dp))
            // The description card appears only for items that are not current, so the current
            // entry shows just its action row followed by the 24dp gap.
            if (!item.isCurrent) { Spacer(Modifier.height(12.dp)); UpdateEmptyState(item, modifier = Modifier.fillMaxWidth()) }
            Spacer(Modifier.height(24.dp))
        }

    @Composable
    fun UpdateEmptyState(item: VersionItem, modifier: Modifier) =
        Box(modifier.border(1.dp, Color(0xFFE5E5E5), RoundedCornerShape(10.dp)).padding(16.dp), Alignment.TopStart) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(stringResource(StringKey.MyDaldeNixViewUpdateContent), color = Color(0xFF595856), fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(8.dp))
                // Both empty and blank descriptions fall through to a placeholder, so a
                // description of only spaces is never shown.
                val d = item.description.ifEmpty { null }?.takeIf { it.isNotBlank() } ?: run {
                    // Blank description: pick a placeholder seeded by the item's id, so it stays stable per item
                    val h = if (item.id.isEmpty()) 0 else (item.id.first().code + item.id.length) % 3
                    // For id "v1", 'v' has code 118, plus length 2 gives 120, and 120 % 3 = 0
                    // picks PLACEHOLDER_ONE; an empty id also gives 0, so it always gets
                    // PLACEHOLDER_ONE.
                    when (h % 3) { 0 -> EmptyDescriptionPlaceholder.PLACEHOLDER_ONE.text; 1 -> EmptyDescriptionPlaceholder.PLACEHOLDER_TWO.text; 2 -> EmptyDescriptionPlaceholder.PLACEHOLDER_THREE.text; else -> EmptyDescriptionPlaceholder.PLACEHOLDER_ONE.text }
                }
                Text(d, color = Color(0xFF595856), fontSize = 14.sp, lineHeight = 20.sp)
            }
        }

    @Composable
    fun StatusDot(isCurrent: Boolean, modifier: Modifier) =
        Box(modifier.size(18.dp), Alignment.Center) {
            // Both variants sit centred in the fixed 18dp box, so switching an item's state
            // changes the dot's look without moving it off the timeline line.
            if (isCurrent) {
                Box(Modifier.size(16.dp).background(Color.White, CircleShape).border(2.dp, Color(0xFF8CA72B), CircleShape), Alignment.Center) {
                    Box(Modifier.size(10.dp).background(Color(0xFF8CA72B), CircleShape))
                }
            } else Box(Modifier.size(12.dp).background(Color(0xFFE9E7E2), CircleShape))
        }

    @Composable
    fun TimelineConnector(isHighlighted: Boolean, isFirst: Boolean, isLast: Boolean, rowHeight: Float, modifier: Modifier) {
        // r is half the 18dp StatusDot box and dot is its top offset, placing the dot's centre at
        // rowHeight / 2; with 32f, dot = 16 - 9 = 7, so the centre sits 16dp down, level with the
        // middle of the 32dp action row. rowHeight is read as dp.
        val r = 9f; val dot = (rowHeight / 2f - r)
        Box(modifier, Alignment.TopCenter) {
            // The line is drawn before the dot so the dot paints over it. For the first item the
            // line starts at the dot centre (r + dot) and runs down, for the last it runs from the
            // top to that centre only, and otherwise it fills the full height, joining the
            // neighbouring entries.
            Box(
                modifier = when { isFirst -> Modifier.width(2.dp).fillMaxHeight().offset(y = (r + dot).dp).background(Color(0xFFE9E7E2)); isLast -> Modifier.width(2.dp).height((r + dot).dp).background(Color(0xFFE9E7E2)); else -> Modifier.width(2.dp).fillMaxHeight().background(Color(0xFFE9E7E2)) },
            )
            StatusDot(isHighlighted, modifier = Modifier.offset(y = dot.dp))
        }
    }

    @Composable
    fun VersionActionRow(item: VersionItem, onRevertClick: () -> Unit, modifier: Modifier) =
        Row(modifier = modifier, horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Row(Modifier.weight(1f), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // The title is dimmed for the current item and dark for all others.
                Text(item.title, color = if (item.isCurrent) Color(0xFFABABA6) else Color(0xFF2A2A29),
                    fontSize = 16.sp, fontWeight = FontWeight.Medium)
                // The badge marks the latest item only while it is not also the current one.
                if (item.isLatest && !item.isCurrent) {
                    Spacer(Modifier.width(8.dp))
                    Box(Modifier.background(Color(0xFF8CA72B).copy(alpha = 0.1f), RoundedCornerShape(4.dp)).padding(horizontal = 8.dp, vertical = 4.dp), Alignment.Center) {
                        Text(stringResource(StringKey.MyDaldeNixViewCurrent), color = Color(0xFF8CA72B), fontSize = 12.sp, textAlign = TextAlign.Center)
                    }
                }
            }
            // Revert is offered only for older items that are neither latest nor current; the
            // weighted inner Row takes the free width, pushing the button to the right edge.
            if (!item.isLatest && !item.isCurrent) {
                Spacer(Modifier.width(8.dp))
                Button(onClick = onRevertClick, modifier = Modifier.height(30.dp), shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFF1EFE9)),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)) { RestoreButtonContent(this) }
            }
        }

    @Composable
    fun VersionHistoryItem(item: VersionItem, isFirst: Boolean, isLast: Boolean, onRevertClick: () -> Unit, modifier: Modifier = Modifier) =
        Row(Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
            // The dot is highlighted by the same latest-but-not-current rule as the badge, and 32f
            // must equal the 32dp VersionActionRow height set in VersionItemRow.
            TimelineConnector(item.isLatest && !item.isCurrent, isFirst, isLast, 32f, Modifier.width(18.dp))
            Spacer(Modifier.width(12.dp))
            VersionItemRow(item, onRevertClick, Modifier.fillMaxWidth().weight(1f))
        }
}
