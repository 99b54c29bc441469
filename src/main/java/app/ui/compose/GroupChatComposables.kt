/*
 * Builds the group chat info screen in Compose: a themed banner, a centred header with the group
 * avatar, title and description, and a member list with role tags. GroupInfoHeader uses
 * GroupHeaderAvatar, which shows the group image when a URL is present. Otherwise it overlaps up
 * to two member avatars, and the bundled default drawable fills any missing slot.
 * MemberListSection renders one MemberListItem per member, each combining a 60dp avatar, a
 * colour-named corner badge and an owner or admin tag. No function keeps state; each one draws
 * purely from its arguments, plus the theme colour read from ThemeManager.
 */
package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.selvedex.macaron.R
import com.selvedex.macaron.im.model.MemberRole
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.managers.ThemeManager
import com.selvedex.macaron.ui.components.TemplateComponents
import com.selvedex.macaron.ui.components.DrawableImage
import app.theme.AppFontFamily
import chat.message.GroupInfo
import chat.message.GroupMember

/**
 * 默认成员头像 - 当成员没有设置头像时显示
 * 使用 default_chat_member_avatar，灰色背景填充
 */
@Composable
fun DefaultMemberAvatar(
    size: Float,
    borderWidth: Float,
    modifier: Modifier = Modifier
) {
    // The same CircleShape is used for the clip and the border, so the white ring follows the
    // clipped edge exactly.
    val shape = CircleShape
    // Clipping before the background keeps the grey fill inside the circle instead of filling the
    // whole square.
    Box(
        modifier = modifier
            .size(size.dp)
            .clip(shape)
            .background(Color(0xFFD9D9D9))
    ) {
        // Emitted before the border box, so the ring is painted on top of the image.
        DrawableImage(
            R.drawable.default_chat_member_avatar,
            "默認頭像",
            Modifier.fillMaxSize(),
            null
        )
        // 边框
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(Modifier.border(borderWidth.dp, Color.White, shape))
        )
    }
}

/**
 * 成员头像堆叠
 * 2个头像左上/右下错位堆叠，可重叠
 * 缺少成员时使用默认头像
 */
@Composable
fun MemberAvatarStack(
    members: List<GroupMember>,
    size: Float,
    modifier: Modifier = Modifier
) {
    // Each avatar is 73% of the stack, so the two overlap. At size 120 each one is 87.6dp, and
    // they share 55.2dp along both axes (2 × 87.6 − 120).
    val avatarSize = size * 0.73f // 每个头像稍小
    // Stacks of size 100 or more get a 3dp ring and smaller ones get 2dp; the 120 used by
    // GroupInfoHeader takes 3dp.
    val borderWidth = if (size >= 100f) 3f else 2f

    // Box children are drawn in order, so the top-start slot is emitted first and the bottom-end
    // one overlaps it. Only the first two members are read and later entries are ignored; an empty
    // list yields two default avatars.
    Box(
        modifier = modifier.size(size.dp)
    ) {
        // 第二个头像 (左上)
        if (members.size >= 2) {
            // Index 1 goes to the back slot. With exactly one member this branch is skipped, so
            // the back shows the default avatar and members[0] stays in front.
            MemberAvatar(
                member = members[1],
                size = avatarSize,
                borderWidth = borderWidth,
                modifier = Modifier.align(Alignment.TopStart)
            )
        } else {
            // 缺少成员时使用默认头像
            DefaultMemberAvatar(
                size = avatarSize,
                borderWidth = borderWidth,
                modifier = Modifier.align(Alignment.TopStart)
            )
        }

        // 第一个头像 (右下，覆盖在上面)
        if (members.isNotEmpty()) {
            // members[0] is emitted last, so it sits in front of the other avatar.
            MemberAvatar(
                member = members[0],
                size = avatarSize,
                borderWidth = borderWidth,
                modifier = Modifier.align(Alignment.BottomEnd)
            )
        } else {
            // 缺少成员时使用默认头像
            DefaultMemberAvatar(
                size = avatarSize,
                borderWidth = borderWidth,
                modifier = Modifier.align(Alignment.BottomEnd)
            )
        }
    }
}

/**
 * 空成员提示
 */
@Composable
fun EmptyMembersHint() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(StringKey.GroupChatPageNoMembers),
            color = Color.Gray,
            fontSize = 14.sp,
            fontFamily = AppFontFamily
        )
    }
}

/**
 * 群组头像
 * 当有群组头像时优先显示群组头像，否则显示成员堆叠
 */
@Composable
fun GroupHeaderAvatar(
    avatarUrl: String?,
    members: List<GroupMember>,
    size: Float
) {
    // isNullOrEmpty treats an empty string like null, so "" falls through to the member stack
    // instead of loading an empty URL.
    if (!avatarUrl.isNullOrEmpty()) {
        // 有群组头像：显示群组头像
        GroupAvatarImage(
            avatarURL = avatarUrl,
            size = size
        )
    } else {
        // 无群组头像：显示成员堆叠
        MemberAvatarStack(
            members = members,
            size = size
        )
    }
}

/**
 * 群组头像占位组件
 * 支持显示自定义头像URL
 */
@Composable
fun GroupAvatarPlaceholder(modifier: Modifier = Modifier, avatarUrl: String? = null) {
    // A fixed 163dp band spans the full width. The theme colour is painted first, so it stays
    // visible behind the image wherever the image paints nothing.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(163.dp)
    ) {
        // 基础占位符：使用主题主色背景
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(Modifier.background(parseColorOrDefault(ThemeManager.shared.mainColor())))
        )

        // 如果有头像URL，显示头像并叠加半透明遮罩
        if (!avatarUrl.isNullOrEmpty()) {
            Box(modifier = Modifier.fillMaxSize()) {
                // Crop fills the whole band and cuts off overflow instead of letterboxing; the 50%
                // dark grey layer emitted after it dims the picture.
                AsyncImage(
                    model = avatarUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                // 添加半透明层
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .then(Modifier.background(Color.DarkGray.copy(alpha = 0.5f)))
                )
            }
        }
    }
}

/**
 * 群组头部信息
 */
@Composable
fun GroupInfoHeader(
    groupInfo: GroupInfo,
    members: List<GroupMember>
) {
    // The 103dp top padding leaves room above the avatar, and every child is centred horizontally.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 103.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The fixed 120 gives a 3dp ring and 87.6dp member avatars when no group image is set.
        GroupHeaderAvatar(
            avatarUrl = groupInfo.avatarUrl,
            members = members,
            size = 120f  // 固定尺寸
        )

        Spacer(modifier = Modifier.height(16.dp))

        // 标题
        Text(
            text = groupInfo.title,
            modifier = Modifier.padding(horizontal = 58.dp),
            color = Color.DarkGray,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = AppFontFamily,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // 简介
        groupInfo.description?.let { desc ->
            if (desc.isNotEmpty()) {
                // The spacer sits inside the emptiness check, so a null or empty description
                // leaves no stray 8dp gap under the title.
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = desc,
                    modifier = Modifier.padding(horizontal = 58.dp),
                    color = Color(0xFFABABA6),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFontFamily,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
    }
}

/**
 * 成员列表section
 */
@Composable
fun MemberListSection(members: List<GroupMember>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // 标题：成员 (数量)
        Text(
            text = stringResource(StringKey.GroupChatPageMembers) + " (${members.size})",
            modifier = Modifier.padding(top = 8.dp),
            color = Color(0xFF171614),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = AppFontFamily
        )

        Spacer(modifier = Modifier.height(12.dp))

        // An empty list shows the hint in place of the item column, while the title above still
        // reads the label followed by " (0)".
        if (members.isEmpty()) {
            EmptyMembersHint()
        } else {
            // spacedBy(0.dp) adds no gap; the visible spacing comes from each item's 8dp vertical
            // padding, giving 16dp between neighbouring avatars. Every member is composed at once,
            // since this is a plain Column rather than a lazy list.
            Column(verticalArrangement = Arrangement.spacedBy(0.dp)) {
                for (member in members) {
                    MemberListItem(member = member)
                }
            }
        }
    }
}

/**
 * 成员列表项
 * 上下内边距 8dp
 */
@Composable
fun MemberListItem(member: GroupMember, modifier: Modifier = Modifier) {
    // Passes the member's macaronColor as the badge name. AvatarWithRoleBadge turns it into an
    // asset file name, and a null or empty value drops the badge.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 头像带角标
        AvatarWithRoleBadge(
            avatarUrl = member.avatarURL,
            logoIconUrl = member.macaronColor,
        )

        // The name's weight(1f) is measured after the unweighted role tag, so it takes only the
        // leftover width and ellipsizes instead of pushing the tag off the row.
        Spacer(modifier = Modifier.width(12.dp))

        // 成员名称
        Text(
            text = member.name,
            modifier = Modifier.weight(1f),
            color = Color(0xFF171614),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = AppFontFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // 角色标签
        when (member.role) {
            // Only OWNER and ADMIN get a tag; every other role falls into the empty else branch
            // and shows nothing.
            MemberRole.OWNER -> RoleLabel(stringResource(StringKey.GroupChatPageOwner))
            MemberRole.ADMIN ->RoleLabel(stringResource(StringKey.GroupChatPageAdmin))
            else ->{} // 其他角色不显示标签
        }
    }
}

/**
 * 成员头像（堆叠内使用）- 无阴影
 * 使用 default_chat_member_avatar 作为默认头像
 */
@Composable
fun MemberAvatar(
    member: GroupMember,
    size: Float,
    borderWidth: Float,
    modifier: Modifier = Modifier
) {
    // Keeps DefaultMemberAvatar's circle, grey fill and white ring, but shows the member's own
    // image when a URL is present.
    Box(
        modifier = modifier
            .size(size.dp)
            .clip(CircleShape)
            .background(Color(0xFFD9D9D9))
    ) {
        // 有头像：显示头像图片
        // 无头像：使用 default_chat_member_avatar 默认头像
        if (!member.avatarURL.isNullOrEmpty()) {
            // The member name is used as the content description, so accessibility services
            // announce who is pictured.
            AsyncImage(
                model = member.avatarURL,
                contentDescription = member.name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            TemplateComponents.showResourceIcon(
                R.drawable.default_chat_member_avatar,
                member.name,
                Modifier.fillMaxSize(),
                null,
                false
            )
        }
        // 边框
        Box(
            modifier = Modifier
                .fillMaxSize()
                .border(borderWidth.dp, Color.White, CircleShape)
        )
    }
}

/**
 * 带角标的头像
 * 外壳 60x60，有角标时在右下角显示 24dp 的圆形角标
 */
@Composable
fun AvatarWithRoleBadge(
    avatarUrl: String?,
    logoIconUrl: String?,
    modifier: Modifier = Modifier
) {
    // The shell and the photo are both 60dp, so the bottom-end badge overlaps the photo's lower
    // right rather than sitting outside it.
    val photoSize = 60.dp

    Box(
        modifier = modifier
            .size(photoSize)
    ) {
        // 头像图片或默认占位
        Box(
            modifier = Modifier
                .size(photoSize)
                .clip(CircleShape)
                .background(Color(0xFFD9D9D9))
        ) {
            // Null and empty URLs both take the default drawable branch.
            if (!avatarUrl.isNullOrEmpty()) {
                AsyncImage(
                    model = avatarUrl,
                    contentDescription = "成員頭像",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                // 默认头像
                TemplateComponents.showResourceIcon(
                    R.drawable.default_chat_member_avatar,
                    "默認頭像",
                    Modifier.fillMaxSize(),
                    null,
                    false
                )
            }
        }

        // 角标 logo - 24dp 白色圆形背景，带阴影，位于右下角
        if (!logoIconUrl.isNullOrEmpty()) {
            // The badge name becomes a file name by appending "_icon.png", so a value of "pink"
            // becomes "pink_icon.png", which is passed below together with the "images/themes"
            // folder.
            val logoSize = 24.dp

            // 角标图片文件名
            val grayscaleUrl = logoIconUrl + "_icon.png"
            // applyBadgeShadow comes before clip, so its offset circle is drawn unclipped and
            // spills 2.4dp past the badge's lower right. The white fill comes after the clip and
            // stays circular. The 19dp icon leaves a 2.5dp white margin on each side, and
            // graphicsLayer rotates only its drawing, not its layout.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(logoSize)
                    .applyBadgeShadow()
                    .clip(CircleShape)
                    .then(Modifier.background(Color.White)),
                contentAlignment = Alignment.Center
            ) {
                // 内部图标略小，并旋转 20 度
                TemplateComponents.showAssetIcon(
                    grayscaleUrl,
                    "images/themes",
                    "馬卡龍角標",
                    Modifier
                        .size(19.dp)
                        .graphicsLayer(rotationZ = 20f),
                    ContentScale.Fit,
                    null,
                    false
                )
            }
        }
    }
}

/**
 * 角色标签 - 圆角 8 的半透明背景
 */
@Composable
fun RoleLabel(text: String, modifier: Modifier = Modifier) {
    // Surface clips to the 8dp rounded shape and fills it with green at 70% opacity. The text has
    // no padding, so the fill hugs the glyphs.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        color = Color.Green.copy(alpha = 0.7f)
    ) {
        Text(
            text = text,
            color = Color.DarkGray,
        )
    }
}

/**
 * 群组头像图片 - 圆形裁剪，带 2dp 边框
 */
@Composable
fun GroupAvatarImage(
    avatarURL: String,
    size: Float,
    modifier: Modifier = Modifier
) {
    // Clipping before the white background keeps the fill circular; it shows through transparent
    // parts of the image and wherever the image paints nothing.
    Box(
        modifier = modifier
            .size(size.dp)
            .clip(CircleShape)
            .background(Color.White)
            .shadow(elevation = 0.dp, shape = CircleShape)
    ) {
        // Crop scales the image to cover the whole circle, and the 2dp white ring box emitted
        // after it is drawn on top.
        AsyncImage(
            model = avatarURL,
            contentDescription = "群組頭像",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // 边框
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(Modifier.border(2.dp, Color.White, CircleShape))
        )
    }
}

/**
 * 角标阴影效果：在内容后方绘制带偏移的阴影
 */
fun Modifier.applyBadgeShadow(offsetX: Float = 2.4f, offsetY: Float = 2.4f): Modifier {
    // The shadow colour is fixed; only the offsets, given in dp, can be changed by callers.
    val shadowColor = Color.DarkGray
    // drawBehind paints before the content of the modifiers that follow it, so the circle sits
    // under the badge's white fill.
    return this.drawBehind {
        // The radius is half the smaller side, so a 24dp badge gets 12dp. With the default offsets
        // its centre moves from (12dp, 12dp) to (14.4dp, 14.4dp). toPx runs inside the draw scope,
        // so the shift follows screen density.
        drawCircle(
            color = shadowColor,
            radius = size.minDimension / 2,
            center = center + Offset(offsetX.dp.toPx(), offsetY.dp.toPx())
        )
    }
}

/**
 * 解析颜色字符串，如果失败则返回默认颜色
 */
fun parseColorOrDefault(colorString: String): Color {
    // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws for anything it cannot
    // read. For example, "#336699" parses, while "336699" without the hash is not a known colour
    // name and throws.
    return try {
        Color(android.graphics.Color.parseColor(colorString))
    } catch (e: Exception) {
        // Gray is therefore what the GroupAvatarPlaceholder banner shows when the theme's main
        // colour string cannot be parsed.
        Color.Gray
    }
}
