/*
 * Provides Compose building blocks for the template screens: image and icon helpers, template rows
 * and cards, a paged horizontal carousel, a verification code field and a top bar. Asset and
 * network images both go through showRemoteImage, which builds a cached Coil request, tracks
 * loading and failure in remembered state and draws optional overlays on top. showTemplateList and
 * showTemplateRow pass each server template model to showFirstLevelTemplate or
 * showProjectTemplateCard. Those pair a remote icon, drawn over a colour built from iconRgb, with
 * text and TemplateGetButton. The tinting helpers share one precedence: an explicit colour first,
 * then the theme accent only when the slot flag allows it.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import coil.imageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.network.models.GetAppFirstLevelTemplateRecommendationReplyProjectTemplate
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyProjectTemplate
import app.theme.LocalMacaronGradientTheme

/**
 * 可复用组件集合
 */
object TemplateComponents {

    // ==========================================
    // 图标组件
    // ==========================================

    /**
     * 显示 Assets 中的图标
     * @param path 图标路径（文件路径）
     * @param label 图标所在的 assets 目录
     * @param subtitle 图标描述
     * @param modifier 修饰符
     * @param stride 缩放方式
     * @param tint 图标着色
     * @param slot SVG 图标是否使用主题色着色
     */
    @Composable
    fun showAssetIcon(
        path: String,
        label: String = "icons",
        subtitle: String? = null,
        modifier: Modifier,
        stride: ContentScale = ContentScale.Fit,
        tint: Color? = null,
        slot: Boolean = true
    ) {
        val errorLabel = "file:///android_asset/$label/$path"
        // The tint goes into showRemoteImage's background argument, which becomes a SrcIn colour
        // filter rather than a fill. All loading and error overlays and callbacks are switched
        // off. slot defaults to true here, unlike in showRemoteImage, so SVG assets get the theme
        // accent when no tint is given.
        showRemoteImage(
            url = errorLabel,
            message = subtitle,
            startRequest = modifier,
            contentScale = stride,
            showProgress = false,
            loadingIcon = null,
            errorIcon = null,
            onLoading = null,
            onSuccess = null,
            onError = null,
            background = tint,
            slot = slot
        )
    }

    /**
     * Draws one first-level template as a fixed-height row. A tap anywhere on the row calls
     * onDismissRequest, while the get button, when present, reports the whole template through
     * onSuccess.
     */
    @Composable
    fun showFirstLevelTemplate(
        template: GetAppFirstLevelTemplateRecommendationReplyProjectTemplate,
        onDismissRequest: () -> Unit,
        onSuccess: (GetAppFirstLevelTemplateRecommendationReplyProjectTemplate) -> Unit,
        modifier: Modifier
    ) {
        // clickable comes before both paddings, so the padded margins are tappable too. The 124dp
        // height minus the 24dp top padding leaves 100dp of content, exactly the icon size.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(124.dp)
                .clickable { onDismissRequest() }
                .padding(horizontal = 20.dp)
                .padding(top = 24.dp),
            verticalAlignment = Alignment.Top
        ) {
            val icon = template.icon
            val index = template.name

            //第一横 图标
            val messageRgba = template.iconRgb
            // iconRgb channels are truncated with toInt() and used as 0–255 integers with full
            // alpha. For example, r=200, g=120, b=40 gives an opaque Color(200, 120, 40); a null
            // iconRgb uses the fixed fallback colour.
            val tintColor = messageRgba?.let {
                Color(it.r.toInt(), it.g.toInt(), it.b.toInt(), 255)
            } ?: Color(0xFF734BA2)

            // clip precedes background, so the colour fill is rounded too. The fill shows behind
            // the cropped image while it loads or wherever the image is transparent, and no
            // spinner is drawn.
            showRemoteImage(
                url = icon,
                message = index,
                startRequest = Modifier
                    .size(100.dp)
                    .clip(RoundedCornerShape(32.dp))
                    .background(tintColor),
                contentScale = ContentScale.Crop,
                showProgress = false
            )
            Spacer(Modifier.width(12.dp))
            // weight(1f) takes the width left after the 100dp icon and the 12dp spacer.
            // fillMaxHeight gives the weighted spacer below room to push the button to the bottom.
            Column(Modifier.weight(1f).fillMaxHeight()) {
                //第二横 标题
                Text(
                    text = template.name,
                    color = Color(0xFF2A2A29),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(Modifier.height(6.dp))

                //第三横 描述
                val output = template.slogan
                // The slogan may wrap to two lines before the ellipsis, while the title above is
                // cut at one line.
                Text(
                    text = output,
                    color = Color(0xFFABAAA6),
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // Absorbs the leftover height, so the get button sits at the bottom of the 100dp
                // content area however short the slogan is.
                Spacer(Modifier.weight(1f))
                val current = template.canInstall
                // The button is composed only when canInstall is true, so rows without it show
                // just icon and text. Its onObtainSuccess is an empty lambda.
                if (current) {
                    TemplateGetButton(
                        projectTemplateId = template.projectTemplateId,
                        coinProductAmount = template.coinProductAmount,
                        projectId = template.projectId,
                        obtainStatus = template.obtainStatus,
                        height = 32.dp,
                        onClick = { onSuccess(template) },
                        onObtainSuccess = {}
                    )
                }
            }
        }
    }

    /**
     * 显示资源图标
     * @param iconRes 图标资源 ID
     * @param message 描述文本
     * @param modifier 修饰符
     * @param tint 着色（可选）
     * @param slot 未指定着色时是否使用主题色
     */
    @Composable
    fun showResourceIcon(
        iconRes: Int,
        message: String?,
        modifier: Modifier,
        tint: Color? = null,
        slot: Boolean = true
    ) {
        val theme = LocalMacaronGradientTheme.current
        // The caller's modifier sets the size; the icon fills whatever box that produces.
        Box(modifier = modifier) {
            // Precedence is: an explicit tint, else the theme accent when slot is true, else
            // Color.Unspecified. Color.Unspecified makes Icon draw the painter's own colours.
            val timeoutMs = tint ?: if (slot) theme.accentColor else Color.Unspecified
            Icon(
                painter = painterResource(iconRes),
                contentDescription = message,
                modifier = Modifier.fillMaxSize(),
                tint = timeoutMs
            )
        }
    }

    /**
     * 显示资源图片
     * @param message 图片资源 ID
     * @param name 描述文本
     * @param modifier 修饰符
     * @param contentScale 缩放方式
     */
    @Composable
    fun showVectorIcon(
        message: Int,
        name: String,
        modifier: Modifier,
        contentScale: ContentScale = ContentScale.Fit
    ) {
        // Draws the drawable with no colour filter, scaled with contentScale inside the
        // caller-sized box.
        Box(modifier = modifier) {
            Image(
                painter = painterResource(message),
                contentDescription = name,
                modifier = Modifier.fillMaxSize(),
                contentScale = contentScale,
                colorFilter = null
            )
        }
    }

    // ==========================================
    // 网络图片组件
    // ==========================================

    /**
     * 显示网络图片
     * @param url 图片 URL
     * @param message 描述文本
     * @param startRequest 修饰符
     * @param contentScale 缩放方式
     * @param showProgress 加载时是否显示进度指示器
     * @param loadingIcon 加载中图标（不显示进度指示器时使用）
     * @param errorIcon 加载失败图标
     * @param onLoading 开始加载回调
     * @param onSuccess 加载成功回调
     * @param onError 加载失败回调
     * @param background 图片着色（可选）
     * @param slot SVG 图片是否使用主题色着色
     */
    @Composable
    fun showRemoteImage(
        url: String,
        message: String? = null,
        startRequest: Modifier,
        contentScale: ContentScale,
        showProgress: Boolean = true,
        loadingIcon: ImageVector? = null,
        errorIcon: ImageVector? = null,
        onLoading: (() -> Unit)? = null,
        onSuccess: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        background: Color? = null,
        slot: Boolean = false
    ) {
        val context = LocalContext.current
        // The theme supplies the accent colour used for SVG tinting and for all three overlays
        // below.
        val scheme = LocalMacaronGradientTheme.current
        // 是否正在加载
        val decoded = remember { mutableStateOf(false) }
        // 是否加载失败
        val loadSuccess = remember { mutableStateOf(false) }

        // decoded is true while a load is in flight. loadSuccess is set true only in onError, so
        // it marks a failed load. Both are remembered without a url key and carry over when the
        // url changes, until the next onLoading resets them.
        Box(modifier = startRequest) {
            // In a Compose preview no request is made, and only a 20% black box is drawn.
            if (LocalInspectionMode.current) {
                // 预览模式下只显示占位背景
                Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.2f)))
            } else {
                // Uses the Coil ImageLoader obtained from the context rather than building a new
                // one per image.
                val imageLoader = context.imageLoader
                // remember(url) rebuilds the request only when the url changes, so recompositions
                // reuse it. The request crossfades, asks for software bitmaps and enables memory,
                // disk and network caching.
                val imageRequest = remember(url) {
                    ImageRequest.Builder(context).data(url).crossfade(true).allowHardware(false)
                        .memoryCachePolicy(CachePolicy.ENABLED).diskCachePolicy(CachePolicy.ENABLED)
                        .networkCachePolicy(CachePolicy.ENABLED).build()
                }

                // 优先使用指定颜色着色，否则按需为 SVG 使用主题色
                val tintFilter = when {
                    // An explicit colour wins and, with SrcIn, replaces every pixel's colour while
                    // keeping its alpha. For example, a black glyph given red draws as a red glyph
                    // of the same shape.
                    background != null -> ColorFilter.tint(background, BlendMode.SrcIn)
                    // Without an explicit colour, only URLs ending in ".svg" (any case) are
                    // tinted, and only when slot is true. PNG assets such as the logo stay
                    // untinted.
                    slot && url.endsWith(".svg", ignoreCase = true) ->
                        ColorFilter.tint(scheme.accentColor, BlendMode.SrcIn)
                    else -> null
                }

                //封装，传递图片请求
                AsyncImage(
                    model = imageRequest,
                    contentDescription = message,
                    imageLoader = imageLoader,
                    modifier = Modifier.fillMaxSize(),
                    onLoading = {
                        decoded.value = true
                        loadSuccess.value = false
                        onLoading?.invoke()
                    },
                    onSuccess = {
                        decoded.value = false
                        onSuccess?.invoke()
                    },
                    onError = { state ->
                        decoded.value = false
                        loadSuccess.value = true
                        onError?.invoke(state.result.throwable)
                    },
                    contentScale = contentScale,
                    colorFilter = tintFilter
                )
            }

            //显示加载图标
            if (decoded.value && loadingIcon != null && !showProgress) {
                // Requires showProgress to be false, while the spinner requires it to be true, so
                // the loading icon and the spinner never appear together.
                Icon(
                    imageVector = loadingIcon,
                    contentDescription = "Loading image",
                    modifier = Modifier.size(24.dp).align(Alignment.Center),
                    tint = scheme.accentColor.copy(alpha = 0.4f)
                )
            }
            //显示加载指示器
            if (decoded.value && showProgress) {
                // A 16dp spinner in 60% accent shows in the centre during a load. This is the
                // default, since showProgress defaults to true.
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp).align(Alignment.Center),
                    color = scheme.accentColor.copy(alpha = 0.6f),
                    strokeWidth = 2.dp
                )
            }
            //显示错误图标
            if (loadSuccess.value && errorIcon != null) {
                // Shown only after a failure and only if an errorIcon was supplied. It stays until
                // onLoading clears loadSuccess for the next request.
                Icon(
                    imageVector = errorIcon,
                    contentDescription = "Error loading image",
                    modifier = Modifier.size(24.dp).align(Alignment.Center),
                    tint = scheme.accentColor.copy(alpha = 0.4f)
                )
            }
        }
    }

    // ==========================================
    // 带着色的图标组件
    // ==========================================

    /**
     * 显示带主题色着色的图标
     * @param iconRes 图标资源 ID
     * @param contentDescription 描述文本
     * @param modifier 修饰符
     * @param tintColor 着色颜色
     */
    @Composable
    fun showTintedIcon(
        iconRes: Int,
        contentDescription: String,
        modifier: Modifier,
        tintColor: Color? = null,
        slot: Boolean = true
    ) {
        val theme = LocalMacaronGradientTheme.current
        Box(modifier = modifier) {
            // 如果没有提供 tintColor，使用主题主色
            val color = tintColor ?: if (slot) theme.accentColor else Color.Unspecified
            // Follows the same precedence as showResourceIcon: tintColor, then the accent if slot
            // is true, otherwise Color.Unspecified so the drawable keeps its own colours.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                tint = color
            )
        }
    }

    /**
     * 显示资源图片（固定按 Fit 缩放）
     * @param painter 图片资源 ID
     * @param name 描述文本
     * @param modifier 修饰符
     */
    @Composable
    fun showPainterIcon(
        painter: Int,
        name: String,
        modifier: Modifier,
        contentScale: ContentScale = ContentScale.Fit
    ) {
        Box(modifier = modifier) {
            Image(
                painter = painterResource(painter),
                contentDescription = name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
                colorFilter = null
            )
        }
    }

    /**
     * Lists first-level templates vertically. A row tap goes to onTemplateClick and a get-button
     * tap to onGetButtonClick, each with the tapped template.
     */
    @Composable
    fun showTemplateList(
        templates: List<GetAppFirstLevelTemplateRecommendationReplyProjectTemplate>,
        isLoading: Boolean,
        onTemplateClick: (GetAppFirstLevelTemplateRecommendationReplyProjectTemplate) -> Unit,
        onGetButtonClick: (GetAppFirstLevelTemplateRecommendationReplyProjectTemplate) -> Unit,
        modifier: Modifier
    ) {
        val swiftTheme = LocalMacaronGradientTheme.current
        Box(modifier = modifier.fillMaxSize()) {
            // Picks one of three states. The spinner shows only while loading with no items yet,
            // and the "no data" text only when idle with no items. In every other case the list
            // shows, including a reload that already has items.
            when {
                isLoading && templates.isEmpty() -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = swiftTheme.primaryColor)
                    }
                }

                templates.isEmpty() && !isLoading -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(
                            text = "暂无数据",
                            modifier = Modifier.padding(horizontal = 20.dp),
                            color = swiftTheme.accentColor.copy(alpha = 0.6f),
                            textAlign = TextAlign.Center
                        )
                    }
                }

                else -> {
                    // Rows use zero spacing because each row carries its own 24dp top padding. The
                    // 16dp bottom padding keeps the last row off the edge.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(0.dp)
                    ) {
                        // The row tap is wrapped into a no-argument callback. The get-button
                        // callback is passed straight through because it already takes the
                        // template.
                        items(templates) { template ->
                            showFirstLevelTemplate(
                                template = template,
                                onDismissRequest = { onTemplateClick(template) },
                                onSuccess = onGetButtonClick,
                                modifier = Modifier
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示项目模板卡片
     */
    @Composable
    fun showProjectTemplateCard(
        template: GetAppProjectTemplateRecommendationReplyProjectTemplate,
        onDismissRequest: () -> Unit,
        onSuccess: () -> Unit,
        modifier: Modifier
    ) {
        val confidence = LocalMacaronGradientTheme.current
        val messageRgba = template.iconRgb
        // Here the channels are divided by 255f for the float Color constructor, with alpha
        // defaulting to opaque. For example, r=255, g=128, b=0 gives about (1.0, 0.5, 0.0). A null
        // iconRgb falls back to grey at 10% alpha.
        val tact = messageRgba?.let { tact ->
            Color(tact.r / 255f, tact.g / 255f, tact.b / 255f)
        } ?: Color.Gray.copy(alpha = 0.1f)
        // The 70dp row height matches the 70dp card, so the icon fills the full height. Tapping
        // the row calls onDismissRequest.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(70.dp)
                .clickable { onDismissRequest() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A flat card with 16dp corners and a 1dp border in 10% black. The image inside keeps
            // showRemoteImage's default spinner overlay.
            Card(
                modifier = Modifier.size(70.dp),
                shape = RoundedCornerShape(16.dp),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                border = BorderStroke(1.dp, Color.Black.copy(alpha = 0.1f))
            ) {
                showRemoteImage(
                    url = template.icon,
                    message = template.name,
                    startRequest = Modifier.fillMaxSize().background(tact),
                    contentScale = ContentScale.Crop
                )
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                val projectTemplateId = template.name
                // The title takes the theme accent colour, and the slogan below is limited to one
                // line here.
                Text(
                    text = projectTemplateId,
                    color = confidence.accentColor,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(Modifier.height(5.dp))
                val index = template.slogan
                Text(
                    text = index,
                    color = Color(0xFFABAAA6),
                    fontSize = 15.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Spacer(Modifier.width(8.dp))
            // The button is always placed and handed canInstall, whereas showFirstLevelTemplate
            // omits the button entirely when canInstall is false.
            TemplateGetButton(
                projectTemplateId = template.projectTemplateId,
                coinProductAmount = template.coinProductAmount,
                projectId = template.projectId,
                obtainStatus = template.obtainStatus,
                canInstall = template.canInstall,
                onObtainSuccess = {}
            )
        }
    }

    /**
     * Pages project templates horizontally with snapping, stacking up to three cards vertically on
     * each page.
     */
    @Composable
    fun showTemplateRow(
        templates: List<GetAppProjectTemplateRecommendationReplyProjectTemplate>,
        onTemplateClick: (GetAppProjectTemplateRecommendationReplyProjectTemplate) -> Unit,
        onAddToMineClick: (GetAppProjectTemplateRecommendationReplyProjectTemplate) -> Unit,
        modifier: Modifier
    ) {
        val dockerCli = LocalConfiguration.current
        // Each page is 38dp narrower than the screen; for example, a 400dp-wide screen gives 362dp
        // pages.
        val screenWidthDp = (dockerCli.screenWidthDp - 38).dp

        // 每 3 个模板为一页
        val msg2 = templates.chunked(3)
        // chunked(3) turns, say, 7 templates into pages of 3, 3 and 1, and an empty list gives no
        // pages. The same list state drives both the LazyRow and the snap fling, so flings settle
        // on a page boundary.
        val listState = rememberLazyListState()

        // 使用 LazyRow 实现横向列表
        LazyRow(
            modifier = modifier,
            state = listState,
            contentPadding = PaddingValues(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            flingBehavior = rememberSnapFlingBehavior(lazyListState = listState)
        ) {
            // Every page column gets the same computed width, so a short last page keeps the full
            // width and simply holds fewer cards.
            items(msg2) { group ->
                Column(Modifier.width(screenWidthDp)) {
                    // Each card's onSuccess is wired to onAddToMineClick and its row tap to
                    // onTemplateClick.
                    group.forEach { template ->
                        showProjectTemplateCard(
                            template = template,
                            onDismissRequest = { onTemplateClick(template) },
                            onSuccess = { onAddToMineClick(template) },
                            modifier = Modifier
                        )
                    }
                }
            }
        }
    }

    // ==========================================
    // 其他通用组件
    // ==========================================

    /**
     * 显示 Macaron 品牌图标（从 assets 加载）
     * @param source 图标来源
     * @param name 描述文本
     * @param modifier 修饰符
     */
    @Composable
    fun showMacaronLogo(
        source: Asset,
        name: String,
        modifier: Modifier,
        stride: ContentScale = ContentScale.Fit,
        slot: Boolean = true
    ) {
        // Always loads icons/ic_macaron.png. Because the path ends in .png and tint is null, no
        // colour filter is applied whatever slot is.
        showAssetIcon(
            path = "ic_macaron.png",
            label = "icons",
            subtitle = name,
            modifier = modifier,
            stride = stride,
            tint = null,
            slot = slot
        )
    }

    /**
     * 创建验证码输入框（统一样式）
     * @param value 输入值
     * @param onValueChange 值变化回调
     * @param modifier 修饰符
     * @param isError 是否错误状态
     * @param enabled 是否可用
     * @param onKeyboardAction 键盘动作回调
     */
    @Composable
    fun showVerificationCodeField(
        value: String,
        onValueChange: (String) -> Unit,
        modifier: Modifier,
        isError: Boolean,
        enabled: Boolean,
        onKeyboardAction: () -> Unit
    ) {
        val context = LocalContext.current
        val clipboardManager = LocalClipboardManager.current
        // Only edits that differ from the current value reach onValueChange, so repeated identical
        // updates are dropped. The field is single-line with a number keyboard, autocorrect is
        // off, and the Done key calls onKeyboardAction.
        SimpleTextField(
            value = value,
            onValueChange = { newValue -> if (newValue != value) onValueChange(newValue) },
            placeholderText = "验证码",
            modifier = modifier,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Characters,
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = { onKeyboardAction() }),
            singleLine = true,
            readOnly = false,
            isError = isError
        )
    }

    // ==========================================
    // 顶部导航栏组件
    // ==========================================

    /**
     * 显示统一的顶部导航栏
     * 左侧可选返回按钮，右侧为菜单和首页按钮
     * @param showBackButton 是否显示返回按钮
     * @param onBackClick 返回按钮点击回调
     * @param onMenuClick 菜单按钮点击回调
     * @param onHomeClick 首页按钮点击回调
     * @param btnDelete 顶部内边距（dp）
     * @param modifier 修饰符
     */
    @Composable
    fun showTopBar(
        showBackButton: Boolean,
        onBackClick: () -> Unit,
        onMenuClick: () -> Unit,
        onHomeClick: () -> Unit,
        btnDelete: Int,
        modifier: Modifier = Modifier
    ) {
        val bg = Color.Transparent

        // Padding comes before height, so the bar's total height is btnDelete dp of top inset plus
        // 40dp; for example, btnDelete 24 gives 64dp. zIndex 1000 draws it above its siblings in
        // the same parent.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .background(bg)
                .padding(top = btnDelete.dp)
                .height(40.dp)
                .zIndex(1000f)
        ) {
            Row(
                modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 40dp slot is laid out even without a back button. With two children,
                // SpaceBetween then keeps TopNavBar pinned to the right edge.
                Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.Center) {
                    if (showBackButton) {
                        // A remembered interaction source with indication null gives the white
                        // circle no press ripple.
                        val interactionSource = remember { MutableInteractionSource() }
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .clip(CircleShape)
                                .background(Color.White.copy(alpha = 0.78f))
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                                    onClick = { onBackClick() }
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // slot is false and the tint is explicitly black, so the back arrow
                            // never takes the theme accent.
                            showResourceIcon(
                                iconRes = R.drawable.navigate_back,
                                message = "返回",
                                modifier = Modifier.size(20.dp),
                                tint = Color.Black,
                                slot = false
                            )
                        }
                    }
                }

                TopNavBar(onMenuClick, onHomeClick)
            }
        }
    }
}
