/*
 * Stores up to three untyped arguments and a boolean, then replays one of eight composable calls
 * when Compose invokes it with a Composer, casting each stored slot back to the parameter type the
 * chosen function expects. Three constructors fill the same five fields in different orders, and
 * only the second fixes the variant itself. The changed values passed to the constructors are not
 * kept, and invoke does not read its own changed argument; each branch passes a fixed constant
 * through updateChangedFlags instead.
 */
package app.chat.intent

import almond.AlmondPackage
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import buttons.ButtonClickCallback
import buttons.TextActionButton
import callbacks.BaseCallback
import chat.ChatCloseCallback
import chat.ChatInputCallback
import chat.IntentSuggestionBar
import com.selvedex.macaron.shared.network.models.GetUserProjectPushNotificationListReplyProjectPushNotification
import com.selvedex.macaron.ui.components.AlmondPackageCard
import com.selvedex.macaron.ui.components.NotificationPermissionCard
import confirm.ConfirmCallback
import confirmdialog.ConfirmDialog
import dialogs.CloseCallback
import labels.TitledText
import notifications.NotificationToggleCallback
import notificationsettings.PushNotificationItem
import permissions.TurnOnCallback

// Recomposition callback shared by several composables; variant selects which one is re-invoked.
class ActionLambda : Function2<Composer, Int, Unit> {
    /**
     * Values 0 to 6 each pick a specific composable in invoke; any other value, such as the 7 set
     * by the text-button constructor, reaches TextActionButton.
     */
    val variant: Int
    /**
     * Its type depends on variant: a Photo, a String, a List, a callback, a push notification or
     * an AlmondPackage.
     */
    val first: Any?
    val flag: Boolean
    /**
     * A callback in most branches, but a second nullable String for variant 1.
     */
    val second: Any?
    val third: Any?

    constructor(changed: Int, variant: Int, modifier: Modifier, first: Any?, second: Any?, flag: Boolean) {
        this.variant = variant
        this.first = first
        this.flag = flag
        this.second = second
        // The Modifier is stored in third, the slot that the Modifier-taking branches cast back.
        this.third = modifier
    }

    /**
     * The casts to Function0<Unit> are unchecked because of type erasure.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Each cast throws ClassCastException if its slot holds another type, so the caller must
        // build the object with a constructor and arguments that match the variant.
        when (variant) {
            0 -> PhotoItem(
                first as Photo,
                flag,
                second as Function0<Unit>,
                third as Modifier,
                composer,
                updateChangedFlags(1)
            )
            // TitledText takes the flags and composer first, then the modifier and two nullable
            // strings, unlike every other branch.
            1 -> TitledText(
                updateChangedFlags(3073),
                composer,
                third as Modifier,
                first as String?,
                second as String?,
                flag
            )
            // Both second and third are read as ChatInputCallback here, so the third slot must
            // hold a callback rather than a Modifier.
            2 -> IntentSuggestionBar(
                flag,
                first as List<*>,
                second as ChatInputCallback,
                third as ChatInputCallback,
                composer,
                updateChangedFlags(65)
            )
            3 -> ConfirmDialog(
                flag,
                first as CloseCallback,
                second as ConfirmCallback,
                third as Modifier,
                composer,
                updateChangedFlags(1)
            )
            4 -> PushNotificationItem(
                first as GetUserProjectPushNotificationListReplyProjectPushNotification,
                flag,
                second as NotificationToggleCallback,
                third as Modifier,
                composer,
                updateChangedFlags(1)
            )
            5 -> AlmondPackageCard(
                first as AlmondPackage,
                flag,
                second as Function0<Unit>,
                third as Modifier,
                composer,
                updateChangedFlags(1)
            )
            6 -> NotificationPermissionCard(
                flag,
                first as TurnOnCallback,
                second as ChatCloseCallback,
                third as Modifier,
                composer,
                updateChangedFlags(1)
            )
            else -> TextActionButton(
                first as String,
                second as ButtonClickCallback,
                flag,
                third as Modifier,
                composer,
                updateChangedFlags(3073)
            )
        }
    }

    /**
     * Fixing variant at 7 routes invoke to the else branch, which calls TextActionButton with the
     * text, click callback, flag and modifier.
     */
    constructor(text: String, onClick: ButtonClickCallback, flag: Boolean, modifier: Modifier, changed: Int) {
        this.variant = 7
        this.first = text
        this.second = onClick
        this.flag = flag
        this.third = modifier
    }

    /**
     * Here the caller passes variant, and second is typed as BaseCallback.
     */
    constructor(flag: Boolean, first: Any?, second: BaseCallback, third: Any?, changed: Int, variant: Int) {
        this.variant = variant
        this.flag = flag
        this.first = first
        this.second = second
        this.third = third
    }
}
