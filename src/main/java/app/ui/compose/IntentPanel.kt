/*
 * Builds an image-editing screen whose state lives in editorScreen, which lays out bottomBar, an
 * optional loadingDots row and showInputSheet. The sheet keeps the typed text and stacks intentBar
 * above actionButton. intentBar fades a horizontally scrolling row of intentItem chips in or out.
 * Tapping a chip and pressing the sheet's button both run the same handler, which sets
 * isProcessing to true and brings up the three bouncing dots. Only a change of params.imageUrl
 * sets it back to false.
 */
package app.ui.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.ImageViewParams
import app.theme.AppTheme
import app.theme.parseHexColor
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.managers.ThemeManager
import com.selvedex.macaron.ui.components.TemplateComponents
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel

/**
 * editorScreen copies these into its intents state after the first composition, and intentList
 * shows the chips in this order.
 */
val intentLabels = listOf(
	"Generate 3d",
	"Enhance",
	"Upscale",
	"Refine colors",
	"Background clean"
)

@Composable
fun drawDot(transition: InfiniteTransition, delay: Int) {
	// Moves from 0 to -4 dp, which is upward, over 300 ms and then back, because of
	// RepeatMode.Reverse. Every dot reads the caller's transition, so all dots share one clock and
	// differ only by delay.
	val offset by transition.animateFloat(
		initialValue = 0f,
		targetValue = -4f,
		animationSpec = infiniteRepeatable(
			animation = tween(durationMillis = 300, delayMillis = delay),
			repeatMode = RepeatMode.Reverse
		),
		label = "dotYOffset"
	)

	// offset is applied after size, so the dot moves when drawn but its 6 dp layout slot stays
	// where it is.
	Box(
		modifier = Modifier
			.size(6.dp)
			.offset(y = offset.dp)
			.background(Color(0xFF918D89), CircleShape)
	)
}

@Composable
fun showInputSheet(
	visible: Boolean,
	intents: List<String>,
	onIntentSelected: (String) -> Unit,
	onClose: (String) -> Unit
) {
	// The text is remembered here because actionButton holds no state of its own and reports each
	// edit through onClick.
	var text by remember { mutableStateOf("") }
	// Keeps the sheet above the keyboard and the navigation bar
	val bottomPadding = WindowInsets.ime.union(WindowInsets.navigationBars).asPaddingValues().calculateBottomPadding()
	// Read from ThemeManager on every composition. The gradient runs from a fixed light tone at
	// the top to this colour at the bottom.
	val themeColor = Color(ThemeManager.shared.mainColor().parseHexColor())

	Box(
		modifier = Modifier
			.fillMaxWidth()
			.background(Brush.verticalGradient(listOf(Color(0xFFFFFDF7), themeColor)))
	) {
		// The inset padding comes before the fixed padding, so the 12 dp vertical gap sits above
		// the keyboard or navigation bar inset.
		Column(
			modifier = Modifier
				.fillMaxWidth()
				.padding(bottom = bottomPadding)
				.padding(horizontal = 16.dp, vertical = 12.dp),
			verticalArrangement = Arrangement.spacedBy(12.dp)
		) {
			intentBar(
				visible = visible,
				intents = intents,
				onIntentSelected = onIntentSelected
			)

			// onAdvanced reads text when the button is pressed, so typing "abc" and pressing it
			// calls onClose("abc").
			actionButton(
				text = text,
				onClick = { text = it },
				onAdvanced = { onClose(text) },
			)
		}
	}
}

@Composable
fun actionButton(
	text: String,
	onClick: (String) -> Unit,
	onAdvanced: () -> Unit,
) {
	// The field takes all width left over after the button, because of weight(1f).
	Surface(
		modifier = Modifier.fillMaxWidth(),
		shape = RoundedCornerShape(24.dp),
		color = Color.Transparent
	) {
		Row(verticalAlignment = Alignment.CenterVertically) {
			BasicTextField(
				value = text,
				onValueChange = onClick,
				modifier = Modifier.weight(1f)
			)
			Button(
				onClick = onAdvanced,
				colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
			) {
				Text(text = "")
			}
		}
	}
}

@Composable
fun intentBar(
	visible: Boolean,
	intents: List<String>,
	onIntentSelected: (String) -> Unit
) {
	// The fixed 46 dp height keeps the bar's space reserved when visible is false. In that case
	// the content crossfades to nothing instead of collapsing.
	AnimatedContent(
		targetState = visible,
		modifier = Modifier.height(46.dp),
		transitionSpec = { fadeIn() togetherWith fadeOut() },
		label = "intentBarTransition"
	) { isVisible ->
		if (isVisible) {
			intentList(intents = intents, onSelect = onIntentSelected)
		}
	}
}

@Composable
fun editorScreen(
	params: ImageViewParams,
	onClose: () -> Unit,
	onSave: () -> Unit,
	viewModel: AgentChatViewModel
) {
	val topPadding = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
	val context = LocalContext.current
	var intentsVisible by remember { mutableStateOf(true) }
	var intents by remember { mutableStateOf(emptyList<String>()) }
	// Both images start from the same address and are reset together by the effect below.
	var originalImage by remember { mutableStateOf(params.imageUrl) }
	var editedImage by remember { mutableStateOf(params.imageUrl) }
	var isProcessing by remember { mutableStateOf(false) }

	// Runs once when the screen enters composition, so the very first frame has an empty intent
	// list.
	LaunchedEffect(Unit) {
		intents = intentLabels
	}

	// A new image address reloads both images and clears any pending processing state.
	LaunchedEffect(params.imageUrl) {
		originalImage = params.imageUrl
		editedImage = params.imageUrl
		isProcessing = false
	}

	// Ignores its string argument. It is passed as both onIntentSelected and onClose, so a chip
	// tap and the sheet button have the same effect.
	val onIntentSelected: (String) -> Unit = { _ ->
		isProcessing = true
	}

	AppTheme {
		Column(modifier = Modifier.padding(top = topPadding)) {
			// onSave is wired to the history button. Passing null for onReset leaves only the
			// close and history buttons.
			bottomBar(
				onClose = onClose,
				onHistoryClick = onSave,
				onReset = null,
			)
			// loadingDots enters and leaves composition with this flag, so its animation starts
			// over each time processing begins.
			if (isProcessing) {
				loadingDots()
			}
			showInputSheet(
				visible = intentsVisible,
				intents = intents,
				onIntentSelected = onIntentSelected,
				onClose = onIntentSelected
			)
		}
	}
}

@Composable
fun bottomBar(
	onClose: () -> Unit,
	onHistoryClick: (() -> Unit)?,
	onReset: (() -> Unit)?
) {
	// SpaceBetween pushes the close button to the start and the optional group to the end.
	Row(
		modifier = Modifier
			.fillMaxWidth()
			.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 14.dp),
		horizontalArrangement = Arrangement.SpaceBetween,
		verticalAlignment = Alignment.CenterVertically
	) {
		IconButton(onClick = onClose, modifier = Modifier.size(28.dp)) { Text(text = "") }
		// The inner row is built only when at least one optional button exists, which avoids an
		// empty trailing slot.
		if (onHistoryClick != null || onReset != null) {
			Row(
				horizontalArrangement = Arrangement.spacedBy(12.dp),
				verticalAlignment = Alignment.CenterVertically
			) {
				if (onHistoryClick != null) {
					IconButton(onClick = onHistoryClick, modifier = Modifier.size(28.dp)) { Text(text = "") }
				}
				if (onReset != null) {
					IconButton(onClick = onReset, modifier = Modifier.size(28.dp)) { Text(text = "") }
				}
			}
		}
	}
}

@Composable
fun intentItem(
	item: String,
	onClick: () -> Unit
) {
	// clickable comes before padding, so the whole chip, including its 12 dp padding, reacts to
	// taps. Background and border are drawn around the same area.
	Row(
		modifier = Modifier
			.height(46.dp)
			.background(Color(0x08000000), RoundedCornerShape(16.dp))
			.border(0.5.dp, Color(0x26000000), RoundedCornerShape(16.dp))
			.clickable(onClick = onClick)
			.padding(12.dp),
		verticalAlignment = Alignment.CenterVertically,
		horizontalArrangement = Arrangement.spacedBy(8.dp)
	) {
		Text(text = item, color = Color(0xFF2A2A29), fontSize = 16.sp, maxLines = 1)
		TemplateComponents.showResourceIcon(
			iconRes = R.drawable.ic_chat_input_intent_arrow,
			message = "",
			modifier = Modifier.size(16.dp),
			slot = false,
		)
	}
}

@Composable
fun intentList(
	intents: List<String>,
	onSelect: (String) -> Unit
) {
	// The scroll state is remembered inside this call, so it starts again at the first chip
	// whenever intentBar hides and then shows the list.
	Row(
		modifier = Modifier
			.fillMaxWidth()
			.horizontalScroll(rememberScrollState()),
		horizontalArrangement = Arrangement.spacedBy(8.dp),
		verticalAlignment = Alignment.CenterVertically,
	) {
		// Each chip's lambda captures its own label, so onSelect receives the text of the chip
		// that was tapped.
		intents.forEach { intent ->
			intentItem(
				item = intent,
				onClick = { onSelect(intent) }
			)
		}
	}
}

@Composable
fun loadingDots() {
	// A single transition drives all three dots. Their 0, 200 and 400 ms delays keep them out of
	// step, which makes the bounce look like a wave.
	val infiniteTransition = rememberInfiniteTransition(label = "dots")

	Row(
		horizontalArrangement = Arrangement.spacedBy(4.dp),
		verticalAlignment = Alignment.CenterVertically
	) {
		drawDot(infiniteTransition, 0)
		drawDot(infiniteTransition, 200)
		drawDot(infiniteTransition, 400)
	}
}
