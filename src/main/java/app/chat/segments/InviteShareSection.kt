/*
 * Shows a fixed-height invite card with a banner image, a caption, the invite code in large type
 * and a button that copies the code to the system clipboard. After copying, the button calls the
 * caller's action. The only outside state it touches is the clipboard, which it reaches through
 * the Context captured during composition, and the caller's action runs only once the copy is
 * made.
 */
package app.chat.segments

import app.theme.AppFontFamily
import app.ui.compose.GroupChatMenuAction

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.PrimaryButton

/**
 * 邀请分享区域
 * 显示邀请码和分享按钮，支持复制分享邀请
 */
object InviteShareSection {

    /**
     * inviteCode is both shown and copied exactly as passed; an empty string gives a blank 60dp
     * line and puts an empty text clip on the clipboard.
     */
    @Composable
    fun renderInviteShare(
        inviteCode: String,
        onCopyClick: GroupChatMenuAction,
        modifier: Modifier,
    ) {
        // Read here during composition because CompositionLocals cannot be read inside the
        // non-composable click lambda, which closes over this Context instead.
        val context = LocalContext.current
        // Pads the card 32dp on the left and right, so the card is 64dp narrower than the space
        // available.
        Box(
            modifier = Modifier.fillMaxWidth()
                .padding(start = 32.dp, top = 16.dp, end = 32.dp, bottom = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            // 邀请卡片（背景 #08000000，圆角16dp，高度370dp）
            Column(
                modifier = Modifier.fillMaxWidth().height(370.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(0, 0, 0, 8)),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Heights from the top are 13 spacer, 102 image, 12, the caption, 24 and the 60
                // code line. The weight(1f) spacer takes whatever is left of the 370dp, which
                // pushes the 49dp button and its 32dp bottom padding to the card's bottom edge. A
                // caption that wraps to more lines shrinks that leftover space first.
                Spacer(Modifier.height(13.dp))

                // 分享添加好友图片
                Image(
                    painter = painterResource(R.drawable.share_add_members_banner),
                    contentDescription = null,
                    modifier = Modifier.width(236.dp).height(102.dp),
                    contentScale = ContentScale.Fit,
                )

                // 间距 12dp — Image 与副标题之间
                Spacer(Modifier.height(12.dp))
                // 副标题: "邀请好友加入聊天" — 字号:16sp, 对齐:center, 颜色:#595856
                Text(
                    stringResource(StringKey.GroupChatPageInviteFriendsToChat),
                    modifier = Modifier.padding(horizontal = 24.dp),
                    color = Color(0xFF595856),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.72.sp
                )

                // 间距 24dp — 副标题与邀请码之间
                Spacer(Modifier.height(24.dp))
                // 邀请码: 字号:44sp, 高度:60dp, 对齐:center, 颜色:#161615
                Text(
                    inviteCode,
                    modifier = Modifier.height(60.dp),
                    color = Color(0xFF161615),
                    fontSize = 44.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFontFamily,
                    textAlign = TextAlign.Center
                )

                // 剩余空间 — 邀请码与分享按钮之间
                Spacer(Modifier.weight(1f))

                // 分享按钮: "复制给好友" — 高度:49dp
                PrimaryButton(
                    stringResource(StringKey.GroupChatPageCopyToFriends),
                    {
                        // 复制邀请码到剪贴板后回调
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // "invite_code" is only the clip's label; the clip's text is the invite
                        // code itself, and it replaces whatever was on the clipboard.
                        clipboard.setPrimaryClip(ClipData.newPlainText("invite_code", inviteCode))
                        // Runs only after setPrimaryClip returns, so the action can count on the
                        // code already being on the clipboard; it gets no arguments.
                        onCopyClick.invoke()
                    }, modifier = Modifier
                        .padding(start = 42.dp, end = 42.dp, bottom = 32.dp)
                        .fillMaxWidth()
                        .height(49.dp),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    cornerRadius = 25.dp,
                )
            }
        }
    }

}
