/*
 * Draws the voice settings page from VoiceDemoViewModel's state. VoiceSettingsScreen builds the
 * view model with the system AudioManager, so a demo can request audio focus. It then collects the
 * state and draws the top bar, the voice section and a loading spinner. SelectVoiceList turns the
 * voice list into rows: a tap on a row calls selectVoice, and the demo button gets LoadVoiceAction
 * with that row's index. VoiceItem draws one row from the flags it is given and keeps no state of
 * its own.
 */
package app.settings

import android.media.AudioManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.DetailTopBar
import kotlinx.coroutines.launch

/**
 * Voice settings page (route voice_settings): the list of voices, each with its demo and a tap to
 * choose it as the TTS voice.
 */
@Composable
fun VoiceSettingsScreen(
    navController: NavController,
    modifier: Modifier = Modifier,
    viewModel: VoiceDemoViewModel = LocalContext.current.let { context ->
        viewModel { VoiceDemoViewModel(audioManager = context.getSystemService(AudioManager::class.java)) }
    }
) {
    // The state is read through uiState.value inside this scope, so the page recomposes on every
    // change, such as the list arriving or isLoading flipping.
    val uiState = viewModel.uiState.collectAsState()
    Scaffold(
        modifier = modifier.fillMaxSize(),
        containerColor = Color.White,
        topBar = { DetailTopBar(stringResource(StringKey.VoiceSettingsPageVoiceSettings), { navController.popBackStack() }, false, Modifier.fillMaxWidth()) }
    ) { contentPadding ->
        VoiceSelectionSection(contentPadding = contentPadding, uiState = uiState, viewModel = viewModel)
        // The spinner comes after the section in the content slot, so it is drawn over it while
        // loadVoices runs. loadVoices clears isLoading on both success and failure, so the spinner
        // does not stay after an error.
        if (uiState.value.isLoading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Color(0xFF8DA72B))
            }
        }
    }
}

/**
 * Rows of the voice list: one per voice, marked when chosen, with the demo button showing whether
 * that row's demo is playing.
 */
fun LazyListScope.SelectVoiceList(
    uiState: State<VoiceSettingsUiState>,
    viewModel: VoiceDemoViewModel,
) {
    // Rows are matched to playback by position, because playingIndex is a list index. For example,
    // playingIndex 2 shows the pause icon on the third voice. Selection is matched by voiceId
    // instead. selectVoice is a suspend function, so the tap launches it in viewModelScope rather
    // than in the composition.
    itemsIndexed(uiState.value.voiceList) { index, voice ->
        VoiceItem(
            voice = voice,
            isSelected = uiState.value.selectedVoiceId == voice.voiceId,
            isPlaying = uiState.value.playingIndex == index,
            onPlayClick = LoadVoiceAction(viewModel, index),
            onSelectClick = { viewModel.viewModelScope.launch { viewModel.selectVoice(voice) } },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * One voice row: a tap on the demo button goes to onPlayClick, and a tap anywhere else on the row
 * goes to onSelectClick.
 */
@Composable
fun VoiceItem(
    voice: VoiceOption,
    isSelected: Boolean,
    isPlaying: Boolean,
    onPlayClick: () -> Unit,
    onSelectClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // clip comes before background, so the fill takes the rounded corners. clickable comes before
    // padding, so the padded area also takes the tap.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(if (isSelected) Color(0xFFF1F5E4) else Color(0xFFF7F7F5))
            .clickable(onClick = onSelectClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all the width the icons leave, which pushes the icons to the
        // row's end.
        Text(
            text = voice.label,
            modifier = Modifier.weight(1f),
            color = Color(0xFF2A2A29),
            fontSize = 16.sp,
            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
        )
        // Tapping the demo plays it, or stops it while it is playing.
        Image(
            painter = painterResource(if (isPlaying) R.drawable.voice_pause else R.drawable.voice_play),
            contentDescription = stringResource(StringKey.VoiceSettingsPageVoiceSample),
            modifier = Modifier.size(32.dp).clip(RoundedCornerShape(16.dp)).clickable(onClick = onPlayClick)
        )
        // Only the chosen row gets the check mark, so other rows end at the demo button.
        if (isSelected) {
            Image(
                painter = painterResource(R.drawable.ic_check_circle),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }
    }
}
