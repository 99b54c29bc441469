/*
 * Composable building blocks for a settings screen: a profile header, a version and legal footer,
 * a pill-shaped button, list rows, a bordered card and an invite banner. settingsItem and
 * developerSettingsItem both feed settingsItemRow, which picks the icon, title, trailing content
 * and end marker by a fixed order of precedence. Images and icons are drawn through
 * TemplateComponents helpers, and every click goes through the appClickable modifier alias. None
 * of these composables hold state: data comes in as parameters, and each user action leaves
 * through a callback.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import app.settings.SettingsClickAction
import app.settings.UserInfo
import app.auth.ActionDispatcher
import app.theme.LocalMacaronGradientTheme
import app.theme.iOSClickable as appClickable

/** Profile header with avatar, email, copyable user ID and an optional edit button. */
@Composable
fun UserProfileHeader(
    data: UserInfo?,
    onCopyUserId: (String) -> Unit,
    modifier: Modifier,
    onEdit: (() -> Any?)?,
) {
    // The caller's modifier is applied here, with fillMaxWidth appended, so the header spans its
    // parent and centers every child horizontally.
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A 100dp circle with a translucent black fill. The fill shows behind a loaded avatar and
        // also as a ring around the smaller default logo.
        Box(
            modifier = Modifier
                .size(100.dp)
                .clip(CircleShape)
                .background(Color(0x1A000000)),
            contentAlignment = Alignment.Center,
        ) {
            // A null data and a null avatar both fall through to the default-logo branch.
            val avatarUrl = data?.avatar
            if (avatarUrl != null) {
                // Crop fills the whole box and the circular clip trims the corners, so a
                // non-square photo still fills the disk.
                TemplateComponents.showRemoteImage(
                    avatarUrl,
                    "User Avatar",
                    Modifier
                        .size(100.dp)
                        .clip(CircleShape),
                    ContentScale.Crop,
                )
            } else {
                // The logo is 50dp, half the box, so the grey circle stays visible around it. Fit
                // keeps the logo's aspect ratio.
                TemplateComponents.showMacaronLogo(Asset(), "Default Avatar", Modifier.size(50.dp), ContentScale.Fit, false)
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Null data, a null email and an empty email all show "-". For example, "" fails
            // takeIf, which gives null, so the elvis operator supplies "-".
            Text(
                text = data?.email?.takeIf { it.isNotEmpty() } ?: "-",
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                ),
            )
            // The ID row appears only when data is non-null and userId is non-null and non-empty.
            // Tapping anywhere on the row, text or icon, passes the ID to onCopyUserId, which
            // decides what copying means.
            if (data != null) {
                val userId = data.userId
                if (userId != null && userId.isNotEmpty()) {
                    Row(
                        modifier = Modifier.appClickable { onCopyUserId(data.userId) },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = data.userId,
                            fontSize = 14.sp,
                            color = Color.Black.copy(alpha = 0.3f),
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // The icon has no click handler of its own; it only marks the surrounding
                        // row as the copy target.
                        TemplateComponents.showResourceIcon(
                            iconRes = R.drawable.copy_gray_icon,
                            message = "Copy User ID",
                            modifier = Modifier.size(20.dp),
                            tint = Color(0xFFABAAA6),
                            false,
                        )
                    }
                }
            }
        }
        // The edit pill and its 16dp spacer both depend on onEdit, so there is no empty gap when
        // editing is not offered. Whatever onEdit returns is ignored.
        if (onEdit != null) {
            Spacer(modifier = Modifier.height(16.dp))
            // The background comes before appClickable and the padding comes after, so the rounded
            // fill and the click area both include the 12dp side padding. A 52dp radius on a 36dp
            // height is clamped to a full half-circle at each end.
            Row(
                modifier = Modifier
                    .height(36.dp)
                    .background(Color.Black.copy(alpha = 0.03f), RoundedCornerShape(52.dp))
                    .appClickable { onEdit() }
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_edit_2),
                    contentDescription = "Edit",
                    modifier = Modifier.size(18.dp),
                    tint = Color(0xFF2A2A29),
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(StringKey.SettingsPageEditProfile),
                    fontSize = 14.sp,
                    color = Color(0xFF161615),
                )
            }
        }
    }
}

// --- Shared Components ---

/** App name, version and Terms of Service / Privacy Policy links at the bottom. */
@Composable
fun VersionFooter(
    appVersion: String,
    onTermsClick: ActionDispatcher,
    onPrivacyClick: SettingsClickAction,
    @Suppress("UNUSED_PARAMETER") modifier: Modifier,
) {
    // Vertical padding is fixed at 60dp. The caller's modifier is not applied to this column.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 60.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "Macaron",
            color = Color.Black.copy(alpha = 0.2f),
            fontSize = 36.sp,
            fontFamily = FontFamily.Serif,
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The version is inserted as given, so "1.2.0" is shown as "Version 1.2.0".
        Text(
            text = "Version ${appVersion}",
            color = Color.Black.copy(alpha = 0.3f),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(6.dp))
        // Only the two localized link texts are clickable; the " & " separator between them is
        // not.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // onTermsClick is invoked with no arguments, in the same way as onPrivacyClick below,
            // even though the two have different parameter types.
            Text(
                text = stringResource(StringKey.SettingsPageTermsOfService),
                color = Color.Black.copy(alpha = 0.3f),
                fontSize = 14.sp,
                modifier = Modifier.appClickable { onTermsClick() },
            )
            Text(
                text = " & ",
                color = Color.Black.copy(alpha = 0.3f),
                fontSize = 14.sp,
            )
            Text(
                text = stringResource(StringKey.SettingsPagePrivacyPolicy),
                color = Color.Black.copy(alpha = 0.3f),
                fontSize = 14.sp,
                modifier = Modifier.appClickable { onPrivacyClick() },
            )
        }
    }
}

/** Rounded-pill button with a soft shadow and a thin border; clicks are allowed only while [enabled] is true. */
@Composable
fun PrimaryButton(
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // The shadow and border wrap the 0.25dp padding, so they enclose the fixed 245×59dp box plus
    // that inset. appClickable comes last, so it covers only the inner box. A 50dp radius is more
    // than half of 59dp, so both ends are fully round.
    Card(
        modifier = modifier
            .shadow(
                elevation = 20.dp,
                shape = RoundedCornerShape(50.dp),
                ambientColor = Color(0x12463400),
                spotColor = Color(0x12463400),
            )
            .border(0.5.dp, Color(0x12463400), RoundedCornerShape(50.dp))
            .padding(0.25.dp)
            .width(245.dp)
            .height(59.dp)
            .appClickable(enabled = enabled) { onClick() },
        shape = RoundedCornerShape(50.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Text(text = "")
    }
}

/** A settings row with optional icon, title, trailing value and an arrow or check mark. */
@Composable
fun settingsItemRow(
    icon: Int?,
    iconName: String? = null,
    iconFolder: String = "icons",
    title: String? = null,
    titleContent: (@Composable () -> Unit)?,
    value: String?,
    trailing: (@Composable () -> Unit)? = null,
    showArrow: Boolean,
    selectable: Boolean,
    checked: Boolean,
    @Suppress("UNUSED_PARAMETER") primary: Boolean? = null,
    onClick: (() -> Any?)?,
) {
    // A click handler is attached only when onClick is non-null. then() places it before the
    // padding, so the whole 56dp-high row, including the 24dp side padding, is the tap area.
    val clickModifier = if (onClick != null) {
        Modifier.appClickable { onClick() }
    } else {
        Modifier
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .then(clickModifier)
            .padding(horizontal = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icon: an asset icon by name takes precedence over a drawable resource
        if (iconName != null) {
            // An asset icon named by iconName wins over a resource icon. The title doubles as the
            // content description and falls back to "Settings Item" when it is null.
            TemplateComponents.showAssetIcon(
                iconName,
                iconFolder,
                title ?: "Settings Item",
                Modifier.size(24.dp),
                tint = Color.Black,
            )
            // The 8dp gap is added only after an icon, so a row without an icon starts its title
            // right at the 24dp padding.
            Spacer(modifier = Modifier.width(8.dp))
        } else if (icon != null) {
            TemplateComponents.showResourceIcon(
                iconRes = icon,
                message = title ?: "Settings Item",
                modifier = Modifier.size(24.dp),
                tint = Color.Black,
                false,
            )
            Spacer(modifier = Modifier.width(8.dp))
        }

        // Title
        Box(
            modifier = Modifier.weight(1f),
        ) {
            // titleContent wins over title. The weighted Box fills the remaining width even when
            // it is empty, which keeps the trailing content and markers pushed to the right edge.
            if (titleContent != null) {
                titleContent()
            } else if (title != null) {
                Text(
                    text = title,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = Color(0xFF171417),
                )
            }
        }

        // Trailing content or value text
        if (trailing != null) {
            // trailing wins over value, so value is ignored whenever trailing is supplied.
            trailing()
            Spacer(modifier = Modifier.width(8.dp))
        } else if (value != null) {
            Text(
                text = value,
                fontSize = 16.sp,
                color = Color(0xFFC0C0C0),
                textAlign = TextAlign.End,
            )
            Spacer(modifier = Modifier.width(8.dp))
        }

        // The end marker works like this: selectable and checked shows a check tinted with the
        // theme accent; selectable but unchecked shows nothing. For example, selectable=true,
        // checked=false, showArrow=true gives no icon at all, because the arrow branch requires
        // !selectable.
        if (selectable && checked) {
            TemplateComponents.showResourceIcon(
                iconRes = R.drawable.ic_check_circle,
                message = "Selected",
                modifier = Modifier.size(24.dp),
                tint = LocalMacaronGradientTheme.current.accentColor,
                false,
            )
        } else if (showArrow && !selectable) {
            // The arrow is drawn at 21dp, a little smaller than the 24dp icons used elsewhere in
            // the row.
            TemplateComponents.showResourceIcon(
                iconRes = R.drawable.category_arrow,
                message = "Navigate",
                modifier = Modifier.size(21.dp),
                tint = Color.DarkGray.copy(alpha = 0.6f),
                false,
            )
        }
    }
}

/**
 * A fixed developer row: a hard-coded label and a "DEV" badge filled with backgroundColor, always
 * shown with an arrow, no value, and not selectable. Because title is left null, the icon's
 * content description falls back to "Settings Item". contentColor and modifier are not read.
 */
@Composable
fun developerSettingsItem(
    icon: Int?,
    backgroundColor: Color,
    @Suppress("UNUSED_PARAMETER") contentColor: Color,
    onClick: (() -> Unit)?,
    @Suppress("UNUSED_PARAMETER") modifier: Modifier,
) {
    settingsItemRow(
        icon = icon,
        titleContent = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "\u5f00\u53d1\u8005\u8bbe\u7f6e",
                    fontSize = 16.sp,
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The padding comes after the background, so the badge's rounded fill extends 4dp
                // beyond the text on each side.
                Text(
                    text = "DEV",
                    fontSize = 10.sp,
                    color = Color.White,
                    modifier = Modifier
                        .background(backgroundColor, RoundedCornerShape(4.dp))
                        .padding(horizontal = 4.dp),
                )
            }
        },
        value = null,
        showArrow = true,
        selectable = false,
        checked = false,
        onClick = onClick,
    )
}

/**
 * A bordered row with the title on the left, taking all spare width, and the value on the right.
 * The caller's modifier is not applied.
 */
@Composable
fun SettingsCard(
    title: String,
    value: String,
    enabled: Boolean,
    onClick: (() -> Unit)? = null,
    @Suppress("UNUSED_PARAMETER") modifier: Modifier = Modifier,
) {
    // enabled matters only when onClick is supplied. Without a handler, no click modifier exists
    // for enabled to gate.
    val clickModifier = if (onClick != null) {
        Modifier.appClickable(enabled = enabled) { onClick() }
    } else {
        Modifier
    }
    // A transparent container with a 1dp border at 7% black draws only an outline, so the parent's
    // background shows through.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .then(clickModifier),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        border = BorderStroke(1.dp, Color.Black.copy(alpha = 0.07f)),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = title, modifier = Modifier.weight(1f))
            Text(text = value)
        }
    }
}

// --- Banner Components ---

/** "Invite your friends" banner drawn over a background image. */
@Composable
fun InviteFriendsBanner(
    onClick: SettingsClickAction,
    @Suppress("UNUSED_PARAMETER") modifier: Modifier,
) {
    // Box layers its children in order: the background image first, then the text column on top.
    // The click covers the full 97dp-high box, not just the clipped image.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(97.dp)
            .appClickable { onClick() },
    ) {
        // The localized invite title also serves as the image's content description.
        TemplateComponents.showVectorIcon(
            R.drawable.invitefriendbg,
            stringResource(StringKey.SettingsPageInviteYourFriends),
            Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(12.dp)),
        )
        // The text column sits over the image with a 20dp inset on every side.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = stringResource(StringKey.SettingsPageInviteYourFriends),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                color = Color(0xFF171417),
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = stringResource(StringKey.SettingsPageLetsMacaronTogether),
                fontSize = 14.sp,
                color = Color.Black.copy(alpha = 0.32f),
            )
        }
    }
}

/**
 * The usual entry point, with defaults: an arrow, not selectable, unchecked. title is required and
 * titleContent is passed as null, so the row always shows plain title text. primary is passed on,
 * but settingsItemRow does not read it, and modifier is not forwarded.
 */
@Composable
fun settingsItem(
    icon: Int? = null,
    iconName: String? = null,
    iconFolder: String = "icons",
    title: String,
    value: String? = null,
    trailing: (@Composable () -> Unit)? = null,
    showArrow: Boolean = true,
    selectable: Boolean = false,
    checked: Boolean = false,
    primary: Boolean? = null,
    onClick: (() -> Any?)?,
    @Suppress("UNUSED_PARAMETER") modifier: Modifier = Modifier,
) {
    settingsItemRow(
        icon = icon,
        iconName = iconName,
        iconFolder = iconFolder,
        title = title,
        titleContent = null,
        value = value,
        trailing = trailing,
        showArrow = showArrow,
        selectable = selectable,
        checked = checked,
        primary = primary,
        onClick = onClick,
    )
}
