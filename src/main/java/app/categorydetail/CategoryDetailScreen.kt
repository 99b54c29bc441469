package app.categorydetail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.network.models.GetAppFirstLevelTemplateRecommendationReplyProjectTemplate
import com.selvedex.macaron.ui.screens.playbook.DetailSource

/**
 * Route category_detail/{categoryCode}/{categoryName}/{isSecond} (the arguments arrive as strings;
 * isSecond is true only for "true"): the category's name over its templates, each with its icon,
 * name and slogan; tapping one opens its template detail page (project_detail/{id}/CATEGORY_PAGE),
 * where it is obtained. A failed load shows its message with a retry button.
 */
@Composable
fun CategoryDetailScreen(navController: NavHostController, viewModel: CategoryDetailViewModel = viewModel()) {
    val arguments = remember { navController.currentBackStackEntry?.arguments }
    val categoryCode = arguments?.getString("categoryCode") ?: ""
    val categoryName = arguments?.getString("categoryName") ?: ""
    val isSecond = arguments?.getString("isSecond")?.toBoolean() ?: false
    val uiState by viewModel.uiState.collectAsState()
    LaunchedEffect(categoryCode, isSecond) { viewModel.loadTemplates(categoryCode, categoryName, isSecond) }
    Column(Modifier.fillMaxSize().background(Color.White)) {
        Row(
            Modifier.fillMaxWidth().statusBarsPadding().height(56.dp).padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = { navController.popBackStack() }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
            Text(categoryName, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        Box(Modifier.fillMaxSize()) {
            val errorMessage = uiState.errorMessage
            when {
                uiState.isLoading && uiState.templates.isEmpty() ->
                    CircularProgressIndicator(Modifier.align(Alignment.Center))
                errorMessage != null && uiState.templates.isEmpty() ->
                    Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(errorMessage, color = Color.Gray)
                        TextButton(onClick = { viewModel.loadTemplates(categoryCode, categoryName, isSecond) }) {
                            Text(stringResource(StringKey.CommunityPageRetry))
                        }
                    }
                uiState.templates.isEmpty() ->
                    Text(stringResource(StringKey.CommunityPageNoData), Modifier.align(Alignment.Center), color = Color.Gray)
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    items(uiState.templates.filterNotNull(), key = { it.projectTemplateId }) { template ->
                        CategoryTemplateRow(template) {
                            navController.navigate("project_detail/${template.projectTemplateId}/${DetailSource.CATEGORY_PAGE.name}")
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun CategoryTemplateRow(template: GetAppFirstLevelTemplateRecommendationReplyProjectTemplate, onClick: () -> Unit) {
    val rgb = template.iconRgb
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color(0xFFF6F6F6)).clickable(onClick = onClick).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = template.icon, contentDescription = template.name,
            modifier = Modifier.size(48.dp).clip(RoundedCornerShape(12.dp))
                .background(if (rgb != null) Color(rgb.r.toInt(), rgb.g.toInt(), rgb.b.toInt()) else Color.LightGray)
        )
        Column(Modifier.padding(start = 12.dp).weight(1f)) {
            Text(template.name, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(template.slogan, fontSize = 13.sp, color = Color.Gray, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }
}
