/*
 * Turns one stored integer code and one captured value into a single-argument function: each
 * invoke call picks a branch by index, casts both the captured value and the argument to the types
 * that branch expects, then acts on them. Codes 0 through 28 each have their own branch, and any
 * other code falls through to the triple-serializer branch. The branches cover listener
 * registration, view-model state writes, coroutine launches, navigation, equality predicates,
 * descriptor labels and serializer descriptor building. No branch keeps state in this object,
 * though branch 2 writes VoicePlayer.activeGroupId and branch 21 reads
 * ProjectRouter.navController.
 */
package app.dispatch

import callbacks.ProjectTemplateAction
import android.app.Activity
import android.net.Uri
import android.util.Log
import androidx.lifecycle.viewModelScope
import animation.AnimatedValue
import builders.DescriptorFactory
import app.categorydetail.ActionRunner
import app.categorydetail.CategoryDetailViewModel
import app.categorydetail.CategoryGetAction
import categorydetail.RecommendationSection
import categorydetail.ScreenshotKey
import chat.message.GroupInfo
import coins.CoinPurchaseRequest
import com.airbnb.lottie.LottieAnimationView
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.shared.models.AssistantImageInfo
import com.selvedex.macaron.shared.models.BillingCycle
import com.selvedex.macaron.shared.models.MessageRenderItem
import com.selvedex.macaron.shared.models.ReferencedResource
import com.selvedex.macaron.shared.models.SubscriptionPlan
import com.selvedex.macaron.shared.network.models.GetAppFirstLevelTemplateRecommendationReplyProjectTemplate
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyProjectTemplate
import com.selvedex.macaron.ui.components.chat.SearchImageProvider
import com.selvedex.macaron.ui.viewmodels.ChatEntryBase
import com.selvedex.macaron.ui.viewmodels.ConnectingState
import com.selvedex.macaron.ui.viewmodels.CreatingOrModifyState
import com.selvedex.macaron.ui.viewmodels.DisconnectedState
import com.selvedex.macaron.ui.viewmodels.PausedState
import com.selvedex.macaron.ui.viewmodels.SharedProjectsViewModel
import com.selvedex.macaron.ui.viewmodels.SubscriptionViewModel
import com.selvedex.macaron.ui.viewmodels.ProjectState
import com.selvedex.macaron.ui.viewmodels.WebBrowserViewModel
import composition.ComposableBlock
import descriptors.BuiltDescriptor
import descriptors.Descriptor
import descriptors.DescriptorBuilder
import descriptors.OpenKind
import generated.GeneratedDescriptor
import helpers.navigateToPlaybook
import helpers.stringSerializer
import app.home.ProjectAction
import app.home.SharedProjectAction
import app.imagesave.ImageSaveHelper
import app.chat.intent.LauncherAction
import app.chat.intent.ListItemMapper
import json.JsonEncoder
import lazylist.ListScope
import nav.NavigationController
import app.navigation.ImageViewParams
import app.navigation.ProjectRouter
import app.compose.locals.DismissibleHandle
import runtime.DismissibleHandleImpl
import runtime.ProjectRouterHandle
import app.compose.locals.ReferenceDispatcher
import screenshots.ScreenshotItemContent
import app.settings.AvatarEditViewModel
import app.settings.DevSettingsViewModel
import app.settings.PushNotificationSettingsViewModel
import settings.PushPermissionCoroutine
import app.settings.SetLanguageCoroutine
import state.ComposeTextSize
import subscription.PlanSelectionViewModel
import app.modal.ToastHelper
import app.im.push.VoicePlayer
import app.ui.compose.CleanupHandle
import app.ui.compose.ProjectListCallback
import java.net.URLEncoder
import kotlinx.coroutines.launch
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.TripleSerializer

/**
 * Single-argument function whose behaviour is chosen by [index]; [captured] holds the value the chosen branch works on.
 */
class DispatchingFunction(
    val index: Int,
    val captured: Any?,
) : Function1<Any?, Any?> {

    /**
     * Fixes the code at 13 and keeps only the template as the captured value; the section argument
     * is accepted but not stored.
     */
    constructor(
        section: RecommendationSection,
        template: GetAppProjectTemplateRecommendationReplyProjectTemplate,
    ) : this(13, template)

    /**
     * Both values are narrowed with unchecked-at-construction `as` casts, so an index paired with
     * the wrong captured type only fails here, with ClassCastException. Branches that exist for
     * side effects return Unit; the others return a handle, a Boolean or a String.
     */
    override operator fun invoke(p0: Any?): Any? {
        when (index) {
            0 -> {
                captured as NavigationController
                // A new listener is created on every call, and the same instance is both added and
                // handed to the returned handle (built with code 3), so the handle refers to
                // exactly the listener that was registered.
                val listener = NavigationListener(0)
                captured.addListener(listener)
                return ProjectRouterHandle(3, captured, listener)
            }
            1 -> {
                captured as ActionRunner
                captured.invoke()
                return Unit
            }
            2 -> {
                captured as GroupInfo
                val oldValue = VoicePlayer.activeGroupId
                // Replaces the global active group id with this group's id before handing back a
                // CleanupHandle built with code 1.
                VoicePlayer.activeGroupId = captured.imGroupId
                return CleanupHandle(1)
            }
            3 -> {
                captured as DismissibleHandle?
                (captured as DismissibleHandleImpl?)?.dismiss()
                return Unit
            }
            4 -> {
                p0 as AnimatedValue
                captured as ComposeTextSize
                // The animated value is read as a Number and converted, so an Int or a Double
                // animation both work; for example, 14 becomes 14.0f.
                captured.update((p0.currentValue() as Number).toFloat())
                return Unit
            }
            5 -> {
                captured as LauncherAction
                captured.invoke()
                return Unit
            }
            6 -> {
                p0 as Uri
                captured as ReferenceDispatcher
                // Branch 6 returns whatever the dispatcher returns, while branches 7 and 8 make
                // the same call but discard its result and return Unit.
                return captured.invoke(p0)
            }
            7 -> {
                p0 as Uri
                captured as ReferenceDispatcher
                captured.invoke(p0)
                return Unit
            }
            8 -> {
                p0 as Uri
                captured as ReferenceDispatcher
                captured.invoke(p0)
                return Unit
            }
            9 -> {
                p0 as Boolean
                captured as ProjectListCallback
                // The callback runs only on true; false is ignored.
                if (p0) {
                    captured.invoke()
                }
                return Unit
            }
            10 -> {
                // A fresh SharedProjectAction wrapper is built on each call around the same view
                // model.
                SharedProjectAction(captured as SharedProjectsViewModel).invoke(p0 as ProjectAction)
                return Unit
            }
            11 -> {
                p0 as CoinPurchaseRequest
                captured as SubscriptionViewModel

                // The whole request object becomes the selected package, replacing any earlier
                // selection.
                captured.selectedPackage.value = p0
                return Unit
            }
            12 -> {
                CategoryGetAction(captured as CategoryDetailViewModel).invoke(p0 as GetAppFirstLevelTemplateRecommendationReplyProjectTemplate)
                return Unit
            }
            13 -> {
                ProjectTemplateAction(captured as GetAppProjectTemplateRecommendationReplyProjectTemplate).invoke(p0)
                return Unit
            }
            14 -> {
                p0 as ListScope
                captured as List<*>

                // At most three screenshots are shown: a list of five yields 3 items, a list of
                // one yields 1 item, and an empty list adds 0 items.
                val firstThree = captured.take(3)
                val itemCount = firstThree.size
                val contentType = ListItemMapper(8, firstThree, ScreenshotKey.instance)
                val itemContent = ScreenshotItemContent(firstThree)
                // The count passed matches firstThree, so the content-type mapper and item content
                // both index only within that same three-item slice; no key function is given.
                p0.addItems(itemCount, null, contentType, ComposableBlock(-632812321, itemContent, true))
                return Unit
            }
            15 -> {
                p0 as DescriptorBuilder
                captured as PolymorphicSerializer<*>

                // The serializer returned here is not used.
                String.stringSerializer()
                // Builds a two-element descriptor, a string "type" followed by "value". For a base
                // class named Shape, the value descriptor's serial name is
                // "kotlinx.serialization.Polymorphic<Shape>", with an open kind and no child
                // descriptors.
                p0.element("type", StringSerializer.descriptor)
                p0.element(
                    "value",
                    DescriptorFactory.build(
                        "kotlinx.serialization.Polymorphic<" + captured.baseClass.simpleName + ">",
                        OpenKind.instance,
                        emptyArray<Descriptor>()
                    )
                )
                // Copies the serializer's annotations onto the descriptor being built.
                p0.annotations = captured._annotations

                return Unit
            }
            16 -> {
                p0 as Boolean
                captured as PushNotificationSettingsViewModel
                // launch returns at once, so the toast below reflects the permission flag
                // immediately rather than waiting for the coroutine to finish.
                captured.viewModelScope.launch(block = PushPermissionCoroutine(captured, p0, null))

                if (p0) {
                    ToastHelper.showSuccess("Push notification permission granted")
                } else {
                    ToastHelper.showError("Push notification permission denied")
                }
                return Unit
            }
            17 -> {
                p0 as String
                captured as AvatarEditViewModel
                // copy keeps every other field of the current state and changes only the username.
                captured.uiState.value = captured.uiState.value.copy(username = p0)
                return Unit
            }
            18 -> {
                p0 as String
                captured as DevSettingsViewModel
                // The language change runs as a coroutine in the view model's scope, so it is
                // cancelled along with that scope.
                captured.viewModelScope.launch(block = SetLanguageCoroutine(captured, p0, null))
                return Unit
            }
            19 -> {
                p0 as LottieAnimationView
                captured as SearchImageProvider
                p0.setImageAssetDelegate(captured)
                return Unit
            }
            20 -> {
                p0 as String
                captured as Activity?
                if (captured != null) {
                    ImageSaveHelper.saveImage(captured, p0)
                }
                return Unit
            }
            21 -> {
                p0 as AssistantImageInfo
                captured as MessageRenderItem

                // The captured item is cast a second time to AssistantImageItem, so any other
                // MessageRenderItem subtype throws here.
                val params = ImageViewParams(
                    imageId = p0.imageId,
                    imageUrl = p0.imageUrl,
                    imageWidth = p0.imageWidth,
                    imageHeight = p0.imageHeight,
                    userPrompt = (captured as MessageRenderItem.AssistantImageItem).lastUserInputText
                )
                // The JSON is URL-encoded so characters such as / and ? cannot split the route.
                // URLEncoder uses form encoding, so spaces become +.
                val encodedParams = URLEncoder.encode(
                    JsonEncoder.instance.encode(ImageViewParams.serializer(), params),
                    "UTF-8"
                )
                val navController = ProjectRouter.navController
                // If no navigation controller is set, nothing happens.
                if (navController != null) {
                    navController.navigate("image_view/" + encodedParams)
                }
                return Unit
            }
            22 -> {
                p0 as ReferencedResource
                captured as ReferencedResource
                // Equality here compares only ids, so two resources with the same id but different
                // other fields still match.
                return p0.id == captured.id
            }
            23 -> {
                p0 as AppItemData

                captured as AppItemData
                // Same id-only comparison as branch 22, applied to app items.
                return p0.id == captured.id
            }
            24 -> {
                // A null project state is passed through to the polling wrapper unchanged.
                ProjectStatePolling(captured as WebBrowserViewModel).invoke(p0 as ProjectState?)
                return Unit
            }
            25 -> {
                p0 as Int
                captured as BuiltDescriptor
                // Formats a descriptor element label. For example, index 0 with name "id" and
                // child serial name "kotlin.Int" gives "id: kotlin.Int".
                return "${captured.names[p0]}: ${captured.children[p0].serialName()}"
            }
            26 -> {
                p0 as SubscriptionPlan
                captured as PlanSelectionViewModel
                // The analytics event is recorded with the plan's raw value before any state
                // changes.
                MixpanelManager.shared.trackEvent(
                    MixpanelEvent.ClickSubscriptionTab(p0.rawValue)
                )
                // After storing the new plan, products are refreshed and the billing cycle is
                // reset to YEARLY. Every tab switch therefore ends on the yearly cycle, whatever
                // cycle was chosen before.
                captured.uiState.value = captured.uiState.value.copy(selectedPlan = p0)
                captured.refreshProducts()
                captured.selectBillingCycle(BillingCycle.YEARLY)
                return Unit
            }
            27 -> {
                p0 as DescriptorBuilder
                captured as ObjectSerializer<*>
                // Only annotations are set and no elements are added, which matches an object that
                // has no serialized fields.
                p0.annotations = captured._annotations
                return Unit
            }
            28 -> {
                p0 as Int
                captured as GeneratedDescriptor
                // Produces the same "name: serialName" label as branch 25, but reads the child
                // through child() instead of a children list.
                return captured.names[p0] + ": " + captured.child(p0).serialName()
            }
            else -> {
                // Catches every index outside 0 through 28, including negative values. It builds
                // "first", "second" and "third" elements in order from the three component
                // serializers.
                p0 as DescriptorBuilder
                captured as TripleSerializer<*, *, *>
                p0.element("first", captured.aSerializer.descriptor)
                p0.element("second", captured.bSerializer.descriptor)
                p0.element("third", captured.cSerializer.descriptor)
                return Unit
            }
        }
    }
}
