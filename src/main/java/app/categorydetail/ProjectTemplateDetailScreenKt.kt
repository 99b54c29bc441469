/*
 * Builds the project template detail page in Compose from one UI state object. A route entry reads
 * the projectId and source arguments from the back stack. A stateful screen collects
 * ProjectTemplateUiState from PlaybookScreenshotsViewModel and asks it to load the template. A
 * stateless content function then draws everything from that state: an enlarged icon behind a
 * fading cream gradient, a scrolling column of header, tags, description with features, build
 * guide and similar templates, an obtain button and a top bar. Taps on similar items call the
 * tracking callbacks first and the navigation callbacks second. The description and build guide
 * collapse to three lines, with a "More" overlay that expands them through locally remembered
 * state.
 */
package app.categorydetail

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.models.AgentStatus
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyIconRgb
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyProjectTemplate
import com.selvedex.macaron.shared.network.models.GetProjectTemplateReply
import com.selvedex.macaron.shared.network.models.GetProjectTemplateReplyProjectTemplateFeature
import com.selvedex.macaron.ui.components.ShowAgentStatus
import com.selvedex.macaron.ui.components.CategoryTemplatesByCategoryItem
import com.selvedex.macaron.ui.components.DetailTopBar
import com.selvedex.macaron.ui.components.TemplateComponents
import com.selvedex.macaron.ui.components.ObtainTemplateButton
import androidx.navigation.NavHostController
import com.selvedex.macaron.ui.screens.playbook.DetailSource

/** The page's background: the opaque end of the description's fade. */
private val ProjectTemplateDetailBackground = Color(red = 1f, green = 0.99215686f, blue = 0.96862745f, alpha = 1f)

/**
 * Route project_detail/{projectId}/{source}: the template detail page of the template {projectId},
 * opened from the page {source} (a DetailSource name). Its similar-template category opens that
 * second-level category, a similar template opens its own detail page, and back pops this page.
 */
@Composable
fun ProjectDetailScreen(navController: NavHostController) {
    // The arguments Bundle is captured once, from the back stack entry current at first
    // composition, and is never re-read on later recompositions.
    val arguments = remember { navController.currentBackStackEntry?.arguments }
    // A missing projectId becomes the empty string rather than null, so the screen always gets a
    // String to load.
    val projectId = arguments?.getString("projectId") ?: ""
    // Source is matched by exact enum name, so a missing or unknown value yields null and is
    // passed on as such.
    val source = DetailSource.values().firstOrNull { it.name == arguments?.getString("source") }
    // The category name is URI-encoded because it fills one path segment of the route; a name such
    // as "A/B" would otherwise split into two segments. A similar template always opens with
    // SCREENSHOTS_PAGE as its source, whatever source this page had.
    ProjectTemplateDetailScreen(
        projectId = projectId,
        source = source,
        onNavigateToCategory = { categoryCode, categoryName ->
            navController.navigate("category_detail/$categoryCode/${Uri.encode(categoryName)}/true")
        },
        onNavigateToProjectDetail = { templateId ->
            navController.navigate("project_detail/$templateId/${DetailSource.SCREENSHOTS_PAGE.name}")
        },
        onNavigateBack = { navController.popBackStack() },
    )
}

/**
 * 获取项目模板详情页面
 *
 * @param projectId 模板的 projectId
 * @param onNavigateToCategory 导航到二级分类页的回调
 * @param onNavigateBack 返回上一页的回调
 */
@Composable
fun ProjectTemplateDetailScreen(
    projectId: String,
    source: DetailSource?,
    onNavigateToCategory: (String, String) -> Unit,
    onNavigateToProjectDetail: (String) -> Unit,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: PlaybookScreenshotsViewModel = viewModel(),
) {
    // Collection runs only while the lifecycle is at least STARTED; between updates the last
    // emitted state stays in uiState.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // 初始化数据
    LaunchedEffect(projectId) {
        // Keyed on projectId only, so the load runs on first composition and again when the id
        // changes, but not when source alone changes.
        viewModel.loadProjectTemplateDetail(projectId, source)
    }

    // The five tracking callbacks are separate ProjectEventTracker instances, each built from the
    // same view model and a distinct integer from 1 to 5.
    ProjectTemplateDetailContent(
        projectId = projectId,
        source = source,
        uiState = uiState,
        onNavigateToCategory = onNavigateToCategory,
        onNavigateToProjectDetail = onNavigateToProjectDetail,
        onNavigateBack = onNavigateBack,
        onAddToMine = viewModel::addToMine,
        onObtainClick = viewModel::handleObtainClick,
        onToggleDescriptionExpansion = ProjectEventTracker(viewModel, 1),
        onToggleBuildGuideExpansion = ProjectEventTracker(viewModel, 2),
        onSimilarTemplatesShown = ProjectEventTracker(viewModel, 3),
        onSimilarCategoryClick = ProjectEventTracker(viewModel, 4),
        onClickSimilarTemplate = ProjectEventTracker(viewModel, 5),
        onDismissError = { viewModel.dismissError() },
        modifier = modifier,
    )
}

/**
 * Draws the page purely from uiState and the callbacks, layering children in a Box: the background
 * icon first, then the gradient, the scrolling column, the obtain button and the top bar last, so
 * later children draw on top.
 */
@Composable
private fun ProjectTemplateDetailContent(
    projectId: String,
    source: DetailSource?,
    uiState: ProjectTemplateUiState,
    onNavigateToCategory: (String, String) -> Unit,
    onNavigateToProjectDetail: (String) -> Unit,
    onNavigateBack: () -> Unit,
    onAddToMine: (String) -> Unit,
    onObtainClick: () -> Unit,
    onToggleDescriptionExpansion: (String) -> Unit,
    onToggleBuildGuideExpansion: (String) -> Unit,
    onSimilarTemplatesShown: (String) -> Unit,
    onSimilarCategoryClick: (String) -> Unit,
    onClickSimilarTemplate: (String) -> Unit,
    onDismissError: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // One scroll state drives both the scrolling column and the two derived flags below.
    val scrollState = rememberScrollState()
    // derivedStateOf makes readers recompose only when the boolean flips, not on every pixel of
    // scrolling.
    val isAtTop by remember { derivedStateOf { scrollState.value == 0 } }
    // isScrolled is true from the first scrolled pixel onward and is negated for the top bar,
    // which receives true only while the content sits exactly at offset 0.
    val isScrolled by remember { derivedStateOf { scrollState.value > 0 } }

    // Every section below checks this for null, so nothing template-specific draws until the view
    // model supplies a template.
    val template = uiState.projectTemplate

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White)
            .graphicsLayer { alpha = 0.99f },
    ) {
        // 背景：放大后的模板图标
        if (template != null) {
            // The icon is sized at twice the screen width in both directions and shifted left and
            // up by one screen width. For a 400dp screen that gives an 800dp square moved by
            // -400dp on each axis, so only part of the cropped, enlarged icon sits behind the
            // page.
            val screenWidth = LocalConfiguration.current.screenWidthDp.dp
            // The gradient Box that follows runs from half alpha at the top to fully opaque cream
            // at 30% of the height. The icon therefore shows faintly through the upper part of the
            // page and is hidden below.
            TemplateComponents.showRemoteImage(
                template.icon,
                null,
                Modifier
                    .wrapContentSize(unbounded = true)
                    .width(screenWidth * 2)
                    .height(screenWidth * 2)
                    .offset(x = -screenWidth, y = -screenWidth),
                ContentScale.Crop,
            )
        }

        // 背景渐变
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0f to ProjectTemplateDetailBackground.copy(alpha = 0.5f),
                        0.3f to ProjectTemplateDetailBackground,
                        1f to ProjectTemplateDetailBackground,
                    ),
                ),
        )

        // 主内容
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(top = 150.dp),
        ) {
            // The spinner shows only while loading with no template yet. A reload that keeps an
            // old template goes on showing it, and a finished load with no template leaves the
            // column empty below its 150dp top padding.
            if (uiState.isLoading && template == null) {
                // 加载中
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = Color.White)
                }
            } else if (template != null) {
                // 模板头部信息
                ProjectTemplateHeader(
                    projectTemplate = template,
                    modifier = Modifier.padding(start = 20.dp, end = 24.dp),
                )
                // The header is followed by 32dp here and by another 32dp after the tags when they
                // exist.
                Spacer(modifier = Modifier.height(32.dp))

                // ---------- 标签 ----------
                if (uiState.showcaseImageList.isNotEmpty()) {
                    // The showcase image list is shown as text: each string becomes one Text in
                    // the horizontal row.
                    TagRow(
                        uiState.showcaseImageList,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Only added together with the tags, so an empty list leaves no extra gap.
                    Spacer(modifier = Modifier.height(32.dp))
                }

                // ---------- 模板描述/功能展示 ----------
                if (template.description.isNotEmpty() ||
                    template.featureList?.isNotEmpty() == true
                ) {
                    // Shown when either a description or at least one feature exists. A null
                    // feature list is treated as empty, so a template with only a description
                    // still gets this section.
                    DescriptionWithFeatures(
                        description = template.description,
                        features = template.featureList ?: emptyList(),
                        onExpand = { onToggleDescriptionExpansion(template.projectTemplateId) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color(red = 1f, green = 0.99215686f, blue = 0.96862745f, alpha = 1f))
                            .padding(horizontal = 20.dp, vertical = 32.dp),
                    )
                }

                // ---------- 构建指导 ----------
                if (template.buildGuide.isNotEmpty()) {
                    // The section is skipped entirely when the guide is an empty string, so
                    // ExpandableText never receives empty text from here.
                    BuildGuideSection(
                        template.buildGuide,
                        template.projectTemplateId,
                        onToggleBuildGuideExpansion = onToggleBuildGuideExpansion,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // A fixed 16dp gap separates the guide from the recommendations that may
                    // follow.
                    Spacer(modifier = Modifier.height(16.dp))
                }

                // ---------- 猜你喜欢（相似推荐）----------
                if (uiState.templateList.isNotEmpty()) {
                    // Keyed on the list, so the shown event fires when the section enters
                    // composition and again whenever a list that is not equal arrives. It fires
                    // once more if the list becomes empty and later fills again.
                    LaunchedEffect(uiState.templateList) {
                        onSimilarTemplatesShown(template.projectTemplateId)
                    }
                    // The same localized title string is passed twice to the recommendation block
                    // below.
                    val title = stringResource(StringKey.CommunityPageYouMightAlsoLike)
                    // 转换为推荐卡片使用的模板类型
                    val similarTemplates = uiState.templateList.map { item ->
                        GetAppProjectTemplateRecommendationReplyProjectTemplate(
                            projectTemplateId = item.projectTemplateId,
                            name = item.name,
                            slogan = item.slogan,
                            icon = item.icon,
                            iconRgb = item.iconRgb?.let { rgb ->
                                GetAppProjectTemplateRecommendationReplyIconRgb(rgb.r, rgb.g, rgb.b)
                            },
                            coinProductAmount = item.coinProductAmount,
                            canInstall = item.canInstall,
                            obtainStatus = item.obtainStatus,
                            projectId = item.projectId,
                        )
                    }

                    // The category code comes from the current template's secondLevelCategoryCode,
                    // so the similar block links to the category of this template.
                    CategoryTemplatesByCategoryItem(
                        title,
                        template.secondLevelCategoryCode,
                        title,
                        null,
                        similarTemplates,
                        { categoryCode: String, categoryName: String ->
                            onSimilarCategoryClick(categoryCode)
                            // Tracking runs before navigation, so the event is reported with the
                            // current template's callbacks before the route changes.
                            onNavigateToCategory(categoryCode, categoryName)
                        },
                        null,
                        null,
                        { item: GetAppProjectTemplateRecommendationReplyProjectTemplate ->
                            onClickSimilarTemplate(item.projectTemplateId)
                            // Same order as the category tap: the tracker receives the tapped
                            // template id first, then that id is used to open its detail page.
                            onNavigateToProjectDetail(item.projectTemplateId)
                        },
                        { Color.White },
                        Modifier.fillMaxWidth(),
                    )
                }

                // 底部空间
                Spacer(modifier = Modifier.height(100.dp))
            }
        }

        // ---------- 底部获取按钮 ----------
        if (template != null) {
            // Only installable templates get the bottom button; for others the page ends with the
            // 100dp spacer and no button.
            if (template.canInstall) {
                // Aligned to the bottom centre of the outer Box, so it stays fixed while the
                // column scrolls beneath it. The 100dp bottom spacer keeps the last content
                // reachable above it.
                ObtainTemplateButton(
                    template.projectTemplateId,
                    template.coinProductAmount,
                    template.projectId,
                    template.obtainStatus,
                    uiState.isAddingToMine,
                    {},
                    Modifier.align(Alignment.BottomCenter),
                )
            }
        }

        // 顶部导航栏
        DetailTopBar(
            template?.name ?: "",
            onNavigateBack,
            !isScrolled,
            Modifier.fillMaxWidth(),
        )

        // 错误提示
        uiState.errorMessage?.let { message ->
            LaunchedEffect(message) { }
        }
    }
}

/**
 * 功能项：圆点 + 标题 + 描述
 */
@Composable
private fun FeatureItem(
    feature: GetProjectTemplateReplyProjectTemplateFeature,
    modifier: Modifier = Modifier,
) {
    // The features list is drawn as a column of title and optional description with 8dp between
    // them.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // 标题行
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A 4dp dot moved 10dp down, which places it near the middle of the title's first
            // 22.4sp line rather than at its top.
            Box(
                modifier = Modifier
                    .size(4.dp)
                    .offset(y = 10.dp)
                    .background(Color(0xFF242734), CircleShape),
            )
            // weight(1f) lets the title take the rest of the row and wrap, while the dot keeps its
            // 4dp.
            Text(
                text = feature.featureTitle,
                modifier = Modifier.weight(1f),
                color = Color(0xFF242734),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 22.4.sp,
            )
        }

        // 描述
        if (feature.featureDescription.isNotEmpty()) {
            // The 12dp start padding equals the 4dp dot plus the 8dp row spacing, so the
            // description lines up under the title text.
            Text(
                text = feature.featureDescription,
                modifier = Modifier.padding(start = 12.dp),
                color = Color(0xFF595856),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 19.5.sp,
            )
        }
    }
}

/**
 * 模板头部信息
 */
@Composable
private fun ProjectTemplateHeader(
    projectTemplate: GetProjectTemplateReply,
    modifier: Modifier = Modifier,
) {
    // The icon and the info column are both 120dp tall. SpaceBetween pushes the install count to
    // the bottom edge of the icon, whatever the title length.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // 模板封面图标
        TemplateComponents.showRemoteImage(
            projectTemplate.icon,
            projectTemplate.name,
            Modifier
                .size(120.dp)
                .clip(RoundedCornerShape(40.dp))
                .background(Color(0xFFF5F5F5), RectangleShape)
                .border(
                    width = 1.dp,
                    color = Color.Black.copy(alpha = 0.1f),
                    shape = RoundedCornerShape(40.dp),
                ),
            ContentScale.Crop,
        )

        // 模板信息
        Column(
            modifier = Modifier
                .weight(1f)
                .height(120.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            // The title allows 2 lines and the slogan 1, both ending in an ellipsis, which keeps
            // this block inside the 120dp height. A null slogan renders as an empty line.
            Column {
                // 标题
                Text(
                    text = projectTemplate.name,
                    color = Color(0xFF2A2A29),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.Serif,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )

                // 副标题
                Text(
                    text = projectTemplate.slogan ?: "",
                    modifier = Modifier.padding(top = 8.dp),
                    color = Color(0xFFABAAA6),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }

            // 统计信息（已获取数）
            val installCount = projectTemplate.installCount.takeIf { it > 0L }
            // Counts of 0 or below are dropped by takeIf, so no obtained label appears at all for
            // them.
            installCount?.let {
                val obtainedLabel = stringResource(StringKey.CommunityPageObtained)
                val formattedInstallCount = projectTemplate.formattedInstallCount
                // A server-formatted count is preferred. Otherwise the raw count is shown in
                // thousands with one decimal in the default locale, for example 12345 gives
                // "12.3K" followed by the localized label.
                Text(
                    text = if (formattedInstallCount.isNotEmpty()) {
                        "$formattedInstallCount $obtainedLabel"
                    } else {
                        "${"%.1f".format(it / 1000.0)}K $obtainedLabel"
                    },
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = Color(0xFF2A2A29),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

/**
 * 描述文字 + 功能列表
 * 收起：最多 3 行，溢出时末尾渐变 +「更多」，点击展开
 * 展开或未溢出时显示功能列表
 */
@Composable
private fun DescriptionWithFeatures(
    description: String,
    features: List<GetProjectTemplateReplyProjectTemplateFeature>,
    onExpand: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Draws description and features in one block; the features appear only when the description
    // is expanded or does not overflow three lines.
    Box(modifier = modifier.fillMaxWidth()) {
        // Both flags are remembered with description as key, so a new description starts collapsed
        // and is measured again.
        var isExpanded by remember(description) { mutableStateOf(false) }
        var hasOverflow by remember(description) { mutableStateOf(false) }

        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // 描述文本
            if (description.isNotEmpty()) {
                // Once expanded, the text has no line limit and no overlay, and there is no path
                // back to collapsed.
                if (isExpanded) {
                    Text(
                        text = description,
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(0xFF242734),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 22.5.sp,
                    )
                } else {
                    // Collapsed text is capped at 3 lines. onTextLayout stores whether the layout
                    // overflowed, and that flag decides both the overlay and the feature list.
                    Box {
                        Text(
                            text = description,
                            modifier = Modifier.fillMaxWidth(),
                            color = Color(0xFF242734),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 22.5.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3,
                            onTextLayout = { result -> hasOverflow = result.hasVisualOverflow },
                        )
                        // 溢出时在末行右侧叠加渐变 +「更多」
                        if (hasOverflow) {
                            // The overlay sits on the last line at its end edge. Its height reuses
                            // the number 22.5 from the line height as dp, so it spans one line at
                            // normal font scale.
                            Box(
                                modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .height(22.5.sp.value.dp)
                                    .background(
                                        Brush.horizontalGradient(
                                            listOf(
                                                Color.Transparent,
                                                Color(red = 1f, green = 0.99215686f, blue = 0.96862745f, alpha = 0.5f),
                                                Color(red = 1f, green = 0.99215686f, blue = 0.96862745f, alpha = 1f),
                                                Color(red = 1f, green = 0.99215686f, blue = 0.96862745f, alpha = 1f),
                                            ),
                                        ),
                                    )
                                    .padding(start = 40.dp)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                    ) {
                                        // Local state flips before the callback, so the text
                                        // expands even if the callback does nothing.
                                        isExpanded = true
                                        onExpand()
                                    },
                                contentAlignment = Alignment.CenterEnd,
                            ) {
                                // The 40dp start padding comes before clickable, so taps on the
                                // transparent-to-cream fade do nothing and only the padded area
                                // with the label expands the text.
                                Text(
                                    text = stringResource(StringKey.CommunityPageMore),
                                    color = Color(0xFFFF5A70),
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.SemiBold,
                                )
                            }
                        }
                    }
                }
            }

            // ---------- 功能展示 ----------
            if (isExpanded || !hasOverflow) {
                // On the first frame hasOverflow is still false, so features may draw once and
                // disappear after layout reports overflow. An empty feature list draws nothing,
                // divider included.
                features.takeIf { it.isNotEmpty() }?.let { list ->
                    if (description.isNotEmpty()) {
                        // 与描述之间的分割线
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(0.5.dp)
                                .background(Color(0xFFDAD8D3), RectangleShape),
                        )
                    }
                    // Gaps between features add up to 12dp: 4dp of arrangement, the 4dp spacer,
                    // then 4dp of arrangement again.
                    Column(
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // The index check skips the spacer after the last item, so nothing extra
                        // trails the list.
                        list.forEachIndexed { index, feature ->
                            FeatureItem(feature)
                            if (index < list.size - 1) {
                                Spacer(modifier = Modifier.height(4.dp))
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws the tags in a horizontally scrolling lazy row, with 20dp padding at both ends and 8dp
 * between items.
 */
@Composable
private fun TagRow(
    tags: List<String>,
    modifier: Modifier = Modifier,
) {
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each string becomes a plain Text with default styling.
        items(tags) { tag ->
            Text(text = tag)
        }
    }
}

/** 可展开文本：收起时最多 3 行，溢出时末尾渐变 +「更多」，点击展开 */
@Composable
private fun ExpandableText(
    text: String,
    fontSize: TextUnit,
    lineHeight: TextUnit,
    textColor: Color,
    backgroundColor: Color,
    onMoreClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Unlike DescriptionWithFeatures, the state here is remembered without a key, so it stays as
    // it is when the text parameter changes.
    Box(modifier = modifier) {
        var expanded by remember { mutableStateOf(false) }
        var hasOverflow by remember { mutableStateOf(false) }

        // Expansion is one-way: the expanded branch has no overlay and nothing sets expanded back
        // to false.
        if (expanded) {
            Text(
                text = text,
                color = textColor,
                fontSize = fontSize,
                fontWeight = FontWeight.Medium,
                lineHeight = lineHeight,
            )
        } else {
            // The collapsed layout mirrors the description one: 3 lines, an ellipsis, and an
            // overflow flag taken from onTextLayout.
            Box {
                Text(
                    text = text,
                    modifier = Modifier.fillMaxWidth(),
                    color = textColor,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Medium,
                    lineHeight = lineHeight,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    onTextLayout = { result -> hasOverflow = result.hasVisualOverflow },
                )
                // hasOverflow is false until the first layout reports otherwise, so the overlay
                // appears from the next composition onward.
                if (hasOverflow) {
                    // The gradient fades from transparent to backgroundColor, which callers match
                    // to the surface behind the text to hide the cut line. Its height converts
                    // lineHeight's number directly to dp.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .height(lineHeight.value.dp)
                            .background(
                                Brush.horizontalGradient(
                                    listOf(Color.Transparent, backgroundColor, backgroundColor),
                                ),
                            )
                            .padding(start = 40.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                            ) {
                                // Local state is set before the caller's callback, as in the
                                // description overlay.
                                expanded = true
                                onMoreClick()
                            },
                    ) {
                        // No contentAlignment is given here, so the label sits at the start of the
                        // padded area after the 40dp gap.
                        Text(
                            text = stringResource(StringKey.CommunityPageMore),
                            color = Color(0xFFFF5A70),
                            fontSize = fontSize,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
        }
    }
}

/** 构建指导：标题 + 带引号的可展开文案 + 左下角状态形象 */
@Composable
private fun BuildGuideSection(
    buildGuide: String,
    projectTemplateId: String,
    onToggleBuildGuideExpansion: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The outer Box holds the title column and the status figure as siblings, so the figure
    // overlaps the column rather than taking space in it.
    Box(
        modifier = modifier
            .background(Color(0xFFF6EFDD), RectangleShape)
            .padding(top = 22.dp, bottom = 28.dp),
    ) {
        // Title, 24dp gap, then the quoted guide inside a rounded lighter card indented 36dp from
        // the start.
        Column {
            // Uses a Serif font at 30% black, matching the header title's font family.
            Text(
                text = stringResource(StringKey.CommunityPageChatWithMacaron),
                modifier = Modifier.padding(start = 20.dp),
                color = Color.Black.copy(alpha = 0.3f),
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.Serif,
            )
            // Fixed spacing between the section title and the guide card.
            Spacer(modifier = Modifier.height(24.dp))

            // The card's 36dp start inset leaves room at the left edge for the status figure drawn
            // over this area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 36.dp, end = 20.dp)
                    .background(Color(0xFFF9F7F1), RoundedCornerShape(12.dp))
                    .padding(16.dp),
            ) {
                // ---------- Building Guide 正文（带引号）----------
                val withQuotes = if (buildGuide.startsWith("\"") && buildGuide.endsWith("\"")) {
                    buildGuide
                } else {
                    "\"$buildGuide\""
                }
                // The guide is wrapped in double quotes unless it already starts and ends with
                // one. For example, hi becomes "hi", while a lone quote character counts as both
                // and is kept unchanged.
                ExpandableText(
                    text = withQuotes,
                    fontSize = 17.sp,
                    lineHeight = 25.5.sp,
                    textColor = Color(0xFF161615),
                    backgroundColor = Color(0xFFF9F7F1),
                    onMoreClick = { onToggleBuildGuideExpansion(projectTemplateId) },
                )
            }
        }

        // The figure is drawn at the Box's top start, inside the 22dp top padding, then moved 40dp
        // left and 24dp down at 80dp size, so half of it extends past the start edge.
        ShowAgentStatus(
            AgentStatus.IDLE,
            Modifier
                .offset(x = (-40).dp, y = 24.dp)
                .size(80.dp),
        )
    }
}
