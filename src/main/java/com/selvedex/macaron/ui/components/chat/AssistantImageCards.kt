/*
 * Renders an assistant's generated-image message as one rounded card that shows either a loading
 * placeholder or the finished result. ImageSearchResults picks the branch from the image list. The
 * result branch stacks a mini app header row over a square image area, which shows one image or a
 * horizontal pager with dots, followed by retry and save buttons that report back through the
 * caller's callbacks. The placeholder first plays a one-shot Lottie search animation inside an
 * AndroidView. That view takes its images from a SearchImageProvider built from a logo name plus
 * ten randomly drawn sample names. A saveable flag, also handed to the view, selects a looping
 * loading animation with a generating label instead. Save targets the page currently shown, while
 * retry hands back the whole list.
 */
package com.selvedex.macaron.ui.components.chat

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.models.AssistantImageInfo
import com.selvedex.macaron.shared.models.AssistantImageMiniAppInfo
import com.selvedex.macaron.shared.models.AssistantImageStatus
import com.selvedex.macaron.ui.components.TemplateComponents.showRemoteImage
import com.selvedex.macaron.ui.components.TemplateComponents.showResourceIcon
import app.theme.iOSClickable as appClickable
import app.theme.AppFontFamily as appFontFamily

// -------------------------------------------------------------------------
// 公开：全量生图结果区
// -------------------------------------------------------------------------

@Composable
fun ImageSearchResults(
    miniAppInfo: AssistantImageMiniAppInfo,
    imageList: List<AssistantImageInfo>,
    lastUserInputText: String,
    placeholderTitle: String?,
    onOpenMiniApp: (AssistantImageMiniAppInfo) -> Unit,
    onRetry: (List<AssistantImageInfo>) -> Unit,
    onDownload: (AssistantImageInfo) -> Unit,
    onFullScreen: (AssistantImageInfo) -> Unit,
) {
    // 没有图片，或任一图片既无 URL 又处于 INIT 状态时，显示生成中占位
    val isGeneratingState = imageList.isEmpty() || imageList.any {
        // Both conditions must hold on the same item: an item with an empty URL but another
        // status, or one with a URL that is still INIT, does not count. For example, two items
        // where one is INIT with no URL keep the whole card in the placeholder even if the other
        // already has a URL.
        it.imageUrl.isEmpty() && it.status == AssistantImageStatus.INIT
    }
    // The clip comes before the background so the fill follows the 16dp corners, and the border is
    // drawn on top with the same shape.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0xFFF7F5EF))
            .border(0.5.dp, Color.Black.copy(alpha = 0.15f), RoundedCornerShape(16.dp)),
    ) {
        // An empty list always lands here, so everything in the else branch receives at least one
        // image.
        if (isGeneratingState) {
            MiniAppLoadingLogo(
                miniAppInfo = miniAppInfo,
                placeholderTitle = placeholderTitle,
                modifier = Modifier.fillMaxWidth(),
            )
        } else {
            MiniAppInfoCard(
                miniAppInfo = miniAppInfo,
                onOpenMiniApp = onOpenMiniApp,
            )
            // An inner panel with its own lighter fill and a 12dp inset around the image area and
            // the buttons.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(0xFFFFFDF7))
                    .padding(12.dp),
            ) {
                // Retry is adapted to a no-argument callback that reports the full list, not just
                // the visible page.
                ImageListWithIndicator(
                    imageList = imageList,
                    onFullScreen = onFullScreen,
                    onRetry = { onRetry(imageList) },
                    onDownload = onDownload,
                )
            }
        }
    }
}

/**
 * 白色圆形按钮（图片右上角的全屏入口）
 */
@Composable
private fun IconActionButton(
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The clip precedes the background so the white fill is circular; the 40dp button holds a 20dp
    // black icon.
    IconButton(
        onClick = onClick,
        modifier = modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(Color.White),
    ) {
        showResourceIcon(
            iconRes = R.drawable.ic_fullscreen,
            message = "",
            modifier = Modifier.size(20.dp),
            tint = Color.Black,
        )
    }
}

/**
 * 带图标和文字的描边胶囊按钮
 */
@Composable
private fun ImageWithLabel(
    label: String,
    @DrawableRes iconRes: Int,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The 60dp corner radius exceeds half of the 40dp height, so Compose clamps it and the ends
    // come out fully round. Padding is applied after the clickable, so the whole pill, padding
    // included, responds to taps.
    Row(
        modifier = modifier
            .height(40.dp)
            .clip(RoundedCornerShape(60.dp))
            .border(1.dp, Color.Black.copy(alpha = 0.15f), RoundedCornerShape(60.dp))
            .appClickable(onClick = { onClick() })
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label is also passed as the icon's message.
        showResourceIcon(
            iconRes = iconRes,
            message = label,
            modifier = Modifier.size(16.dp),
            tint = Color.Black,
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = label,
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = appFontFamily,
            letterSpacing = 0.42.sp,
        )
    }
}

// 重试 / 保存 两个等宽按钮
@Composable
private fun RetryAndSaveActions(
    onRetry: () -> Unit,
    onSave: () -> Unit,
) {
    // Each button gets weight 1f, so the two split the width left after the 8dp gap equally.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        ImageWithLabel(
            label = stringResource(StringKey.ProjectGenerationCardViewRetry),
            iconRes = R.drawable.ic_retry,
            modifier = Modifier.weight(1f),
            onClick = onRetry
        )
        ImageWithLabel(
            label = stringResource(StringKey.GroupChatPageSave),
            iconRes = R.drawable.ic_download,
            modifier = Modifier.weight(1f),
            onClick = onSave
        )
    }
}

/**
 * Lays out the square image area above the action row. Callers only pass non-empty lists, so one
 * item takes the single-image path and anything larger takes the pager.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ImageListWithIndicator(
    imageList: List<AssistantImageInfo>,
    onFullScreen: (AssistantImageInfo) -> Unit,
    onRetry: () -> Unit,
    onDownload: (AssistantImageInfo) -> Unit,
) {
    // 只有多张图时才需要分页状态
    val pagerState = if (imageList.size > 1) {
        // This remember sits inside a condition, so the pager state is only kept while the list
        // has more than one item.
        rememberPagerState(pageCount = { imageList.size })
    } else {
        null
    }
    // Save picks its index from the pager and falls back to 0 when there is no pager. With one
    // image it saves item 0; with three images showing the second page it saves item 1.
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // aspectRatio(1f) makes the image area a square as wide as the panel, for single images
        // and the pager alike.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
        ) {
            if (imageList.size == 1) {
                SingleImageContent(
                    info = imageList.first(),
                    onFullScreen = onFullScreen,
                )
            } else {
                // This branch is reached only with two or more items, which is why pagerState,
                // created under the same size check, is non-null here.
                ImagePagerDots(
                    imageList = imageList,
                    pagerState = pagerState!!,
                    onFullScreen = onFullScreen,
                )
            }
        }
        // 保存当前页的图片
        RetryAndSaveActions(
            onRetry = onRetry,
            onSave = { onDownload(imageList[pagerState?.currentPage ?: 0]) },
        )
    }
}

// -------------------------------------------------------------------------
// 分页图集 + 分页指示点（Dots）
// -------------------------------------------------------------------------

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ImagePagerDots(
    imageList: List<AssistantImageInfo>,
    pagerState: PagerState,
    onFullScreen: (AssistantImageInfo) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Each page renders the same single-image content, so tapping a page or its button opens
        // that page's own item full screen.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
        ) { page ->
            SingleImageContent(
                info = imageList[page],
                onFullScreen = onFullScreen,
            )
        }

        if (imageList.size > 1) {
            // The dots are declared after the pager, so they are drawn above it, centred 6dp from
            // the bottom.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Reading currentPage here recomposes the dots on page changes. The current page's
                // dot is opaque white and the rest use 40% alpha; with three items on index 1, the
                // middle dot is solid.
                repeat(imageList.size) { index ->
                    Box(
                        modifier = Modifier
                            .size(6.dp)
                            .clip(CircleShape)
                            .background(
                                if (index == pagerState.currentPage) Color.White
                                else Color.White.copy(alpha = 0.4f)
                            )
                    )
                }
            }
        }
    }
}

// -------------------------------------------------------------------------
// 单图：点击或右上角按钮进入全屏
// -------------------------------------------------------------------------

@Composable
private fun SingleImageContent(
    info: AssistantImageInfo,
    onFullScreen: (AssistantImageInfo) -> Unit,
) {
    // The whole image is a tap target for full screen, and the corner button calls the same
    // callback with the same item.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .appClickable(onClick = { onFullScreen(info) })
    ) {
        // The image is drawn first, cropped to fill the box and clipped to 8dp rounded corners.
        showRemoteImage(
            info.imageUrl,
            "Generated Image",
            Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)),
            ContentScale.Crop,
            true,
        )
        // Declared after the image so it is drawn above it, inset 12dp from the top-right corner.
        IconActionButton(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(12.dp),
            onClick = { onFullScreen(info) },
        )
    }
}

// -------------------------------------------------------------------------
// mini app 信息行：图标 + 名称 + 右箭头
// -------------------------------------------------------------------------

@Composable
private fun MiniAppInfoCard(
    miniAppInfo: AssistantImageMiniAppInfo,
    onOpenMiniApp: (AssistantImageMiniAppInfo) -> Unit,
) {
    // The padding is applied before the clickable, so the tap area excludes that 12dp and 8dp
    // margin.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp)
            // 有 projectId 时才可点击
            .appClickable(
                enabled = miniAppInfo.projectId.isNotEmpty(),
                onClick = { onOpenMiniApp(miniAppInfo) },
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the icon and name the leftover space, which keeps the chevron at the end
        // and makes a long name ellipsize rather than push the chevron out.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // No icon slot is reserved when the icon string is empty, so the name then starts at
            // the row's edge.
            if (miniAppInfo.icon.isNotEmpty()) {
                showRemoteImage(
                    miniAppInfo.icon,
                    "App Icon",
                    Modifier.size(16.dp).clip(RoundedCornerShape(5.33.dp)),
                    ContentScale.Crop,
                    false,
                )
            }
            // An empty name falls back to a fixed English title.
            Text(
                text = miniAppInfo.name.ifEmpty { "Photo To Figure" },
                color = Color(0xFF595856),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = appFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // The chevron is shown even when the row is not clickable.
        showResourceIcon(
            iconRes = R.drawable.chevron_right_icon,
            message = "Open",
            modifier = Modifier.size(14.dp),
            tint = Color(0xFF595856),
        )
    }
}

// -------------------------------------------------------------------------
// 生图中占位：搜索图片视图，或 Lottie 动画 + 「生成中」
// -------------------------------------------------------------------------

@Composable
private fun MiniAppLoadingLogo(
    miniAppInfo: AssistantImageMiniAppInfo,
    placeholderTitle: String?,
    modifier: Modifier,
) {
    // Captured here for the SearchImageProvider, which is rebuilt only when the image map changes.
    val context = LocalContext.current
    Box(modifier = modifier) {
        // 为 true 时用加载动画替换搜索图片视图
        val showGenerating = rememberSaveable(miniAppInfo.type, key = placeholderTitle) {
            // Starts false, so the search view is shown first. miniAppInfo.type is its input, so a
            // new type starts it at false again, and placeholderTitle is passed as its save key.
            mutableStateOf(false)
        }
        // The delegated composition is null until the asset has loaded, and LottieAnimation
        // accepts that null.
        val composition by rememberLottieComposition(LottieCompositionSpec.Asset("lottie/loading2.json"))
        // Derived once per type: a type of "abc" gives "abc_logo", and an empty type gives
        // "default_miniapp_logo". The same name is used for image_0 and as the file name of the
        // icon asset in the loading row.
        val logoName = remember(miniAppInfo.type) {
            if (miniAppInfo.type.isNotEmpty()) miniAppInfo.type + "_logo" else "default_miniapp_logo"
        }
        // image_0 为 mini app 图标，其余为随机抽取的 10 张示例图
        val imageMap = remember(placeholderTitle, logoName) {
            // LinkedHashMap keeps insertion order, so the entries run from image_0 through
            // image_10.
            val map = LinkedHashMap<String, String>()
            // image_0 always maps to the logo name, and the ten keys after it are filled below.
            map["image_0"] = logoName
            println("\uD83D\uDDBC\uFE0F [SEARCH_IMAGE_PROVIDER] Mapping image_0 -> $logoName")
            (1..50).map { "image$it" }.shuffled().take(10).forEachIndexed { index, imageName ->
                val key = "image_${index + 1}"
                // Shuffling the 50 names image1 to image50 and taking 10 gives ten distinct names
                // in random order. Index 0 becomes key image_1 and index 9 becomes image_10, so
                // the map ends with 11 entries. The draw is repeated whenever placeholderTitle or
                // logoName changes.
                map[key] = imageName
                println("\uD83D\uDDBC\uFE0F [SEARCH_IMAGE_PROVIDER] Mapping $key -> $imageName")
            }
            // Logs the final count, which is 11 including the logo entry.
            println("\uD83D\uDDBC\uFE0F [SEARCH_IMAGE_PROVIDER] Initialized with ${map.size} image mappings")
            map
        }
        // Keyed on the map, so a new draw builds a new provider, and AndroidView's update step
        // then hands it to the existing view.
        val searchImageProvider = remember(imageMap) { SearchImageProvider(imageMap, context) }

        // While the flag reads false the one-shot search view is shown. Once it reads true this
        // branch leaves composition and the view is disposed.
        if (!showGenerating.value) {
            // The factory runs only when the view is created and passes the flag in so the
            // animation listener can change it. The update step runs on recomposition and rebinds
            // the current provider. The aspect ratio fixes the view's height from the full width.
            key(showGenerating) { AndroidView(
                factory = { ctx -> searchImageProvider.createView(ctx, showGenerating) },
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.4074074f),
                update = { view -> searchImageProvider.update(view) },
            ) }
        } else {
            // Loops for as long as the flag stays true.
            LottieAnimation(
                composition = composition,
                modifier = Modifier.fillMaxWidth(),
                iterations = LottieConstants.IterateForever,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                AsyncImage(
                    model = "file:///android_asset/images/search_miniapp/$logoName.png",
                    contentDescription = "App Icon",
                    modifier = Modifier
                        .size(16.dp)
                        .clip(RoundedCornerShape(5.33.dp)),
                    contentScale = ContentScale.Crop,
                )
                // The localized generating label, limited to one line with an ellipsis.
                Text(
                    text = stringResource(StringKey.AgentChatViewGenerating),
                    color = Color(0xFF595856),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = appFontFamily,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * The search animation with this provider's images, played once; [finished] turns true at its end (the first
 * commit's ChatLambda branch 1, whose file stays out).
 */
private fun SearchImageProvider.createView(context: Context, finished: MutableState<Boolean>) = LottieAnimationView(context).apply {
    // The receiving provider is installed as the image asset delegate before the animation is set
    // and started, so the animation's images are requested from it.
    setImageAssetDelegate(this@createView)
    setAnimation("lottie/SearchMiniApp.json")
    // repeatCount 0 plays the animation a single time with no repeats.
    repeatCount = 0
    // The listener receives the same state object that MiniAppLoadingLogo reads to choose its
    // branch.
    addAnimatorListener(SearchAnimationListener(finished))
    // Starts playback at creation, once for each view the factory creates.
    playAnimation()
}

/**
 * Used as AndroidView's update step: it points an existing view at whichever provider is current.
 */
private fun SearchImageProvider.update(view: LottieAnimationView) = view.setImageAssetDelegate(this)
