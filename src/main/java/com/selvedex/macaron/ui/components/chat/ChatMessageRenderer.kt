/*
 * Turns one chat message into a vertical stack of rendered items, sending each item to the
 * composable for its type. renderMessage wraps the stack in a full-width Box that reacts to taps
 * and long presses. It then calls renderMessageItem once per item, passing the item before it and
 * whether it is the last one. renderMessageItem chooses a container and a message composable for
 * each MessageRenderItem subtype and forwards only the callbacks that subtype uses. A tap throws
 * away all state remembered inside the stack by bumping a counter that serves as a composition
 * key.
 */
package com.selvedex.macaron.ui.components.chat

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import com.selvedex.macaron.shared.models.MessageRenderItem
import com.selvedex.macaron.shared.models.SimpleChatMessage

/**
 * 渲染普通消息气泡
 */
@Composable
fun renderMessage(
    message: SimpleChatMessage,
    isCurrentUser: Boolean,
    onFeedbackClick: (String) -> Unit,
    onResourceExpandClick: (String) -> Unit,
    onOpenProject: (String) -> Unit,
    onGoToPlaybookClick: () -> Unit,
    onViewAllToolsClick: () -> Unit,
    onLinkClick: (String) -> Unit,
    onUserProfileInfoTapped: ((String) -> Unit)?,
    onNavigationLinkTapped: ((String, String) -> Unit)?,
    onViewFullScreen: ((String) -> Unit)?,
    onClose: (() -> Unit)?,
    onDeleteClick: () -> Unit,
) {
    val density = LocalDensity.current
    val context: Context = LocalContext.current
    // This is null when the context is not itself an Activity; the null is passed down unchanged
    // to AssistantImageMessage.
    val activity = context as? Activity
    // 每次点击后递增，通过 key 重建消息内容
    val resetKey = remember { mutableIntStateOf(0) }

    // The pointer input is keyed on Unit, so the gesture detector starts once and keeps the
    // onDeleteClick and onClose captured at first composition, even if later recompositions pass
    // new lambdas.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .pointerInput(Unit) {
                // The trailing lambda is onTap, so it fires only on a completed tap, not on press;
                // a long press asks to delete (onDeleteClick).
                detectTapGestures(onLongPress = { onDeleteClick() }) {
                    // onClose runs before the counter changes, so it fires while the old content
                    // is still composed.
                    onClose?.invoke()
                    resetKey.intValue++
                }
            }
    ) {
        // When the counter changes, Compose disposes this subtree and composes it fresh, so
        // remembered state inside the items starts over.
        key(resetKey.intValue) {
            MessageContentColumn(null) {
                val renderItems = message.renderItems
                // Items render in list order. For three items, index 0 gets previousItem null and
                // only index 2 gets isIncremental true. Callbacks are renamed at this call, for
                // example onGoToPlaybookClick arrives as onFeedbackButtonClick and onLinkClick as
                // onStorageStatusClick.
                renderItems.forEachIndexed { index, item ->
                    renderMessageItem(
                        renderItem = item,
                        previousItem = renderItems.getOrNull(index - 1),
                        isNewMessage = isCurrentUser,
                        isIncremental = index == renderItems.lastIndex,
                        onLongPress = onFeedbackClick,
                        onPendingResourcesClick = onResourceExpandClick,
                        onExpandResources = onOpenProject,
                        onFeedbackButtonClick = onGoToPlaybookClick,
                        onStorageFilesClick = onViewAllToolsClick,
                        onStorageStatusClick = onLinkClick,
                        onUserProfileInfoTapped = onUserProfileInfoTapped,
                        onNavigationLinkTapped = onNavigationLinkTapped,
                        activity = activity,
                    )
                }
            }
        }
    }
}

/**
 * 渲染消息项（根据 MessageRenderItem 类型）
 */
@Composable
fun renderMessageItem(
    renderItem: MessageRenderItem,
    previousItem: MessageRenderItem?,
    isNewMessage: Boolean,
    isIncremental: Boolean,
    onLongPress: (String) -> Unit,
    onPendingResourcesClick: (String) -> Unit,
    onExpandResources: (String) -> Unit,
    onFeedbackButtonClick: () -> Unit,
    onStorageFilesClick: () -> Unit,
    onStorageStatusClick: (String) -> Unit,
    onUserProfileInfoTapped: ((String) -> Unit)?,
    onNavigationLinkTapped: ((String, String) -> Unit)?,
    activity: Activity?,
) {
    // Each branch wraps its content in a container. User text uses PaddedContainer, agent text
    // uses AgentTextContainer, and every other type uses MessageItemContainer.
    when (renderItem) {
        is MessageRenderItem.ProjectInfoItem -> {
            MessageItemContainer {
                ProjectInfoMessage(renderItem)
            }
        }

        is MessageRenderItem.UserTextItem -> {
            // isBold is false only right after an ImageListItem or ProjectInfoItem. A first item
            // (previousItem null) or one after agent text gets true.
            PaddedContainer(
                isBold = !when (previousItem) {
                    is MessageRenderItem.ImageListItem, is MessageRenderItem.ProjectInfoItem -> true
                    else -> false
                },
                content = {
                    UserTextMessage(renderItem, isNewMessage)
                }
            )
        }

        is MessageRenderItem.AgentTextItem -> {
            AgentTextContainer {
                // isIncremental is true only for the message's last item. Link taps go to
                // onStorageStatusClick, which renderMessage fills with onLinkClick.
                AgentTextMessage(renderItem, isNewMessage, isIncremental, onStorageStatusClick)
            }
        }

        is MessageRenderItem.ProjectTemplateItem -> {
            // A template that is not complete renders nothing at all, not even an empty container.
            if (renderItem.isComplete) {
                MessageItemContainer {
                    ProjectTemplateMessage(renderItem, onExpandResources)
                }
            }
        }

        is MessageRenderItem.PlaybookButtonItem -> {
            print("======PLAYBOOK_BUTTON========= 2")
            // The row's tap calls onFeedbackButtonClick, which renderMessage supplies as
            // onGoToPlaybookClick.
            MessageItemContainer {
                GoToPlaybookRow(onTap = onFeedbackButtonClick)
            }
        }

        is MessageRenderItem.GiftProjectListItem -> {
            MessageItemContainer {
                // onStorageFilesClick here is renderMessage's onViewAllToolsClick.
                GiftProjectListMessage(renderItem, onStorageFilesClick)
            }
        }

        is MessageRenderItem.NotificationProjectItem -> {
            MessageItemContainer {
                NotificationProjectMessage(renderItem)
            }
        }

        is MessageRenderItem.ImageListItem -> {
            MessageItemContainer {
                ImageListMessage(renderItem)
            }
        }

        is MessageRenderItem.AssistantImageItem -> {
            MessageItemContainer {
                // Receives onExpandResources (renderMessage's onOpenProject), the nullable
                // navigation callback and an activity that may be null.
                AssistantImageMessage(renderItem, onExpandResources, onNavigationLinkTapped, activity)
            }
        }

        is MessageRenderItem.DisplayCommandItem -> {
            MessageItemContainer {
                // onUserProfileInfoTapped may be null; it is passed through without a check.
                DisplayCommandMessage(renderItem, onUserProfileInfoTapped)
            }
        }

        is MessageRenderItem.KeywordSearchAnimationItem -> {
            MessageItemContainer {
                KeywordSearchAnimationMessage(renderItem)
            }
        }

        is MessageRenderItem.FeedbackButtonItem -> {
            MessageItemContainer {
                // onLongPress here carries renderMessage's onFeedbackClick.
                FeedbackButtonMessage(renderItem, onLongPress)
            }
        }

        is MessageRenderItem.DailySparkItem -> {
            MessageItemContainer {
                // Shares onExpandResources (onOpenProject) with the template and assistant image
                // items.
                DailySparkMessage(renderItem, onExpandResources)
            }
        }
    }
}
