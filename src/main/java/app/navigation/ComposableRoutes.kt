/*
 * Renders the screen for one navigation destination. A ComposableRoutes instance is built with a
 * controller and a fixed route index, and each invoke picks the branch for that index. The branch
 * reads the destination's arguments from the back stack entry and calls the screen with navigation
 * callbacks bound to the same controller. Text arguments get defaults or decoding before use. The
 * group screens recover their data from JSON kept in the previous entry's saved state, and the two
 * phone screens resolve their view model against a named back stack entry. Branches that drive the
 * composer directly keep every start call matched by an end call on every path.
 */
package app.navigation

import android.net.Uri
import android.util.Log
import app.auth.EmailVerification
import app.auth.ResetPassword
import app.categorydetail.ProjectTemplateDetailScreen
import app.common.SharedScreens
import app.groupchat.GroupDetailScreen
import app.groupchat.GroupPreviewScreen
import app.groupedit.EditGroupScreen
import app.info.InfoDetailScreen
import app.info.InfoScreen
import app.invitation.Invitation
import app.phoneauth.BindPhoneAuthViewModel
import app.phoneauth.PhoneAuthViewModel
import app.projectplan.StreamDecoder
import app.settings.ComposeTextSize
import app.subscription.PriceCard
import app.utils.ContinueButtonRow
import app.webview.WebViewScreen
import chat.message.GroupInfo
import com.selvedex.macaron.ui.screens.feedback.ViewFeedbackSource
import com.selvedex.macaron.ui.screens.playbook.CategorySource
import com.selvedex.macaron.ui.screens.playbook.DetailSource
import feedback2.FeedbackList
import feedback2.FeedbackScreen
import helpers.Outlines
import json.JsonFormat
import layout.BoxPolicies
import navigation.AppNavController
import navigation.BackStackEntry
import runtime.ComposerEngine
import runtime.ComposerHandle
import runtime.NodeUpdater
import runtime.SlotMarkers
import ui.Alignments
import ui.ModifierMaterializer
import viewmodel.EmptyModelExtras
import java.net.URLDecoder

/**
 * Each instance serves exactly one route, fixed at construction by routeIndex, and every callback
 * it builds shares navController, so all these screens navigate through the same controller.
 */
class ComposableRoutes(
    val navController: AppNavController,
    val routeIndex: Int,
) : (Any?, Any?, Any?, Any?) -> Any? {
    /**
     * Only entry and composer are read, scope and changed are ignored, and the result is always
     * Unit. entry must be a BackStackEntry and composer a ComposerHandle, or the casts below throw
     * ClassCastException.
     */
    override fun invoke(
        scope: Any?,
        entry: Any?,
        composer: Any?,
        changed: Any?,
    ): Any? {
        val backStackEntry = entry as BackStackEntry
        val composerHandle = composer as ComposerHandle
        // Indices 0 to 23 have their own branch; any other value, including negatives, falls
        // through to the info detail screen in the else branch.
        when (routeIndex) {
            0 -> {
                val engine = composerHandle as ComposerEngine
                // The replace group brackets the remembered lookup so its slot keeps a stable
                // position; route 1 uses a different fixed key for the same pattern.
                engine.startReplaceGroup(-734931542)
                val entryChanged = engine.changed(backStackEntry)
                // The parent entry is looked up again only when the current entry changed or
                // nothing has been stored yet, so ordinary recompositions skip the controller
                // call.
                var cachedEntry = engine.rememberedValue()
                if (entryChanged || cachedEntry === SlotMarkers.EMPTY) {
                    // The phone_auth entry, not the current entry, is what resolveViewModel
                    // receives below.
                    cachedEntry = navController.backStackEntry("phone_auth")
                    engine.updateRememberedValue(cachedEntry)
                }
                // The cast allows null, so a missing entry is passed on rather than failing here.
                val parentEntry = cachedEntry as BackStackEntry?
                engine.endGroup(false)
                engine.startReplaceableGroup(1729797275)
                // With no parent entry, EmptyModelExtras supplies the creation extras in place of
                // the entry's defaults.
                val extras = if (parentEntry != null) parentEntry.defaultViewModelCreationExtras else EmptyModelExtras.INSTANCE
                val viewModel = SharedScreens.resolveViewModel(PhoneAuthViewModel::class, parentEntry, null, extras, engine)
                engine.endGroup(false)
                com.google.common.reflect.d_2.f(viewModel as PhoneAuthViewModel, engine, 8)
            }
            1 -> {
                val engine = composerHandle as ComposerEngine
                engine.startReplaceGroup(-734897585)
                val entryChanged = engine.changed(backStackEntry)
                var cachedEntry = engine.rememberedValue()
                if (entryChanged || cachedEntry === SlotMarkers.EMPTY) {
                    // Same remembered lookup as route 0, but keyed on the bind_phone_auth entry
                    // and resolving BindPhoneAuthViewModel.
                    cachedEntry = navController.backStackEntry("bind_phone_auth")
                    engine.updateRememberedValue(cachedEntry)
                }
                val parentEntry = cachedEntry as BackStackEntry?
                engine.endGroup(false)
                engine.startReplaceableGroup(1729797275)
                val extras = if (parentEntry != null) parentEntry.defaultViewModelCreationExtras else EmptyModelExtras.INSTANCE
                val viewModel = SharedScreens.resolveViewModel(BindPhoneAuthViewModel::class, parentEntry, null, extras, engine)
                engine.endGroup(false)
                android.support.v4.media.session.b_2.g(viewModel as BindPhoneAuthViewModel, engine, 8)
            }

            2 -> {
                // A missing arguments bundle or email key yields an empty string, so the screen
                // always receives non-null text.
                val email = backStackEntry.arguments()?.getString("email") ?: ""
                // Routes 2 and 3 render the same verification screen and differ only in the
                // boolean flag and the callbacks they bind.
                EmailVerification.screen(email, false, NavigateAction(navController, 2), NavigateCallback(navController, 1), composerHandle, 48)
            }
            3 -> {
                val email = backStackEntry.arguments()?.getString("email") ?: ""
                EmailVerification.screen(email, true, NavigateAction(navController, 5), NavigateCallback(navController, 2), composerHandle, 48)
            }

            4 -> {
                // 重置密码页面
                val email = backStackEntry.arguments()?.getString("email") ?: ""
                // The code argument defaults to empty in the same way as the email.
                val code = backStackEntry.arguments()?.getString("code") ?: ""
                ResetPassword.screen(email, code, NavigateAction(navController, 6), NavigateAction(navController, 7), composerHandle, 0)
            }

            // No route arguments are read here; the screen only receives two callbacks.
            5 -> {
                // 邀请页面
                Invitation.screen(NavigateAction(navController, 9), NavigateAction(navController, 10), null, composerHandle, 0)
            }
            6 -> {
                android.support.v4.media.session.b_2.c(NavigateAction(navController, 11), composerHandle, 0)
            }
            7 -> {
                FeedbackScreen.FeedbackContent(ViewFeedbackSource.CHAT, NavigateAction(navController, 13), null, null, composerHandle, 6)
            }
            8 -> {
                // ProjectPlan 页面
                val projectInstanceId = backStackEntry.arguments()?.getString("projectInstanceId") ?: ""
                // The id is passed on without decoding, and an absent id becomes an empty string.
                StreamDecoder.screen(projectInstanceId, NavigateAction(navController, 14), null, null, composerHandle, 0)
            }
            9 -> {
                // WebView页面
                val encodedUrl = backStackEntry.arguments()?.getString("url") ?: ""
                val encodedTitle = backStackEntry.arguments()?.getString("title")
                // Both values arrive URL-encoded as UTF-8, so for example a%2Fb+c decodes to a/b
                // c, with the plus sign becoming a space.
                val url = URLDecoder.decode(encodedUrl, "UTF-8")
                // Only the literal text null gives a null title. An absent title key decodes the
                // empty string instead, so it gives an empty, non-null title.
                val title = if (encodedTitle != "null") {
                    URLDecoder.decode(encodedTitle ?: "", "UTF-8")
                } else null
                SharedScreens.webPage(url, title, NavigateAction(navController, 15), null, composerHandle, 0)
            }
            10 -> {
                // WebViewScreen页面（直接加载URL）
                val encodedUrl = backStackEntry.arguments()?.getString("url") ?: ""
                // Decoded the same way as route 9, but this screen takes no title.
                val url = URLDecoder.decode(encodedUrl, "UTF-8")
                WebViewScreen.content(url, NavigateAction(navController, 16), null, composerHandle, 0)
            }
            11 -> {
                android.support.v4.media.session.b_2.a(NavigateAction(navController, 17), NavigateAction(navController, 18), null, null, composerHandle, 0)
            }
            12 -> {
                ComposeTextSize.screen(NavigateAction(navController, 19), NavigateHandler(navController, 3), null, composerHandle, 0)
            }
            13 -> {
                // Without a photoUri argument this branch emits nothing at all.
                val photoUriString = backStackEntry.arguments()?.getString("photoUri")
                if (photoUriString != null) {
                    // Uri.decode undoes the percent-encoding before Uri.parse, so for example
                    // a%20b becomes a b.
                    val decodedUri = Uri.decode(photoUriString)
                    ContinueButtonRow.enlargedImage(Uri.parse(decodedUri), NavigateAction(navController, 25), composerHandle, 8)
                }
            }
            14 -> {
                // The group data comes from the saved state of the entry below this one, not from
                // route arguments. With no previous entry, no saved state or no groupInfoJson key,
                // groupInfo stays null.
                val groupInfoJson = navController.previousEntry()?.savedStateHandle()?.get<String>("groupInfoJson")
                var groupInfo: GroupInfo? = null
                if (groupInfoJson != null) {
                    try {
                        // A malformed or mismatched JSON string is logged and swallowed, which
                        // leaves groupInfo null so the loading branch renders instead of the
                        // exception escaping.
                        groupInfo = JsonFormat.Default.decodeFromString(GroupInfo.serializer(), groupInfoJson)
                    } catch (e: Exception) {
                        Log.e("MainNavigationHost", "Failed to parse GroupInfo from JSON for Preview", e)
                    }
                }

                val engine = composerHandle as ComposerEngine
                // Each branch has its own replace group key, so switching between content and
                // loading replaces the subtree rather than reusing the other branch's slots.
                if (groupInfo != null) {
                    engine.startReplaceGroup(874681483)
                    GroupPreviewScreen.content(groupInfo, NavigateAction(navController, 28), NavigateHandler(navController, 6), null, engine, 0)
                    engine.endGroup(false)
                } else {
                    engine.startReplaceGroup(875341411)
                    // Full-size box with a centered loading indicator
                    val fillModifier = androidx.compose.foundation.layout.d_2.c
                    // A box node is emitted inline from a centered box measure policy and a fill
                    // modifier.
                    val measurePolicy = BoxPolicies.measurePolicy(Alignments.CENTER, false)
                    val keyHash = engine.compoundKeyHash
                    val localValues = engine.currentCompositionLocalMap()
                    val modifier = ModifierMaterializer.materialize(engine, fillModifier)
                    val nodeFactory = androidx.compose.ui.node.j_2.b
                    // On first composition the node is created from the factory; otherwise the
                    // existing node is reused and the setters below update it.
                    engine.startReusableNode()
                    if (engine.inserting) {
                        engine.createNode(nodeFactory)
                    } else {
                        engine.useNode()
                    }
                    NodeUpdater.set(engine, measurePolicy, androidx.compose.ui.node.j_2.e)
                    NodeUpdater.set(engine, localValues, androidx.compose.ui.node.j_2.d)
                    val setKeyHash = androidx.compose.ui.node.j_2.f
                    // The key hash is written only when inserting or when the remembered value
                    // differs from the current compound key hash.
                    if (engine.inserting || engine.rememberedValue() != keyHash) {
                        Outlines.applyKeyHash(keyHash, engine, keyHash, setKeyHash)
                    }
                    NodeUpdater.set(engine, modifier, androidx.compose.ui.node.j_2.c)
                    androidx.compose.material3.L0_2.b(null, 0L, 0.0f, 0L, 0, engine, 0, 31)
                    // endGroup(true) closes the node opened by startReusableNode and
                    // endGroup(false) closes the replace group, mirroring the order of the start
                    // calls.
                    engine.endGroup(true)
                    engine.endGroup(false)
                }
            }

            15 -> {
                // Same saved-state lookup and logged fallback as route 14, with its own log
                // message.
                val groupInfoJson = navController.previousEntry()?.savedStateHandle()?.get<String>("groupInfoJson")
                var groupInfo: GroupInfo? = null
                if (groupInfoJson != null) {
                    try {
                        groupInfo = JsonFormat.Default.decodeFromString(GroupInfo.serializer(), groupInfoJson)
                    } catch (e: Exception) {
                        Log.e("MainNavigationHost", "Failed to parse GroupInfo from JSON", e)
                    }
                }

                val engine = composerHandle as ComposerEngine
                if (groupInfo != null) {
                    engine.startReplaceGroup(876463115)
                    // GroupCallback receives the decoded groupInfo together with the controller,
                    // alongside the plain navigation callbacks.
                    GroupDetailScreen.content(
                        groupInfo,
                        NavigateAction(navController, 29),
                        GroupCallback(3, groupInfo, navController, false),
                        NavigateListener(navController, 0),
                        null,
                        engine,
                        0
                    )
                    engine.endGroup(false)
                } else {
                    // The loading fallback matches route 14 except for its group key.
                    engine.startReplaceGroup(877216229)
                    // Full-size box with a centered loading indicator
                    val fillModifier = androidx.compose.foundation.layout.d_2.c
                    val measurePolicy = BoxPolicies.measurePolicy(Alignments.CENTER, false)
                    val keyHash = engine.compoundKeyHash
                    val localValues = engine.currentCompositionLocalMap()
                    val modifier = ModifierMaterializer.materialize(engine, fillModifier)
                    val nodeFactory = androidx.compose.ui.node.j_2.b
                    engine.startReusableNode()
                    if (engine.inserting) {
                        engine.createNode(nodeFactory)
                    } else {
                        engine.useNode()
                    }
                    NodeUpdater.set(engine, measurePolicy, androidx.compose.ui.node.j_2.e)
                    NodeUpdater.set(engine, localValues, androidx.compose.ui.node.j_2.d)
                    val setKeyHash = androidx.compose.ui.node.j_2.f
                    if (engine.inserting || engine.rememberedValue() != keyHash) {
                        Outlines.applyKeyHash(keyHash, engine, keyHash, setKeyHash)
                    }
                    NodeUpdater.set(engine, modifier, androidx.compose.ui.node.j_2.c)
                    androidx.compose.material3.L0_2.b(null, 0L, 0.0f, 0L, 0, engine, 0, 31)
                    engine.endGroup(true)
                    engine.endGroup(false)
                }
            }
            16 -> {
                // Same lookup as routes 14 and 15; a null result shows the loading box instead of
                // the edit screen.
                val groupInfoJson = navController.previousEntry()?.savedStateHandle()?.get<String>("groupInfoJson")
                var groupInfo: GroupInfo? = null
                if (groupInfoJson != null) {
                    try {
                        groupInfo = JsonFormat.Default.decodeFromString(GroupInfo.serializer(), groupInfoJson)
                    } catch (e: Exception) {
                        Log.e("MainNavigationHost", "Failed to parse GroupInfo from JSON for Edit", e)
                    }
                }

                val engine = composerHandle as ComposerEngine
                if (groupInfo != null) {
                    engine.startReplaceGroup(878303678)
                    EditGroupScreen.content(groupInfo, NavigateListener(navController, 1), NavigateListener(navController, 2), engine, 0)
                    engine.endGroup(false)
                } else {
                    engine.startReplaceGroup(878637827)
                    // Full-size box with a centered loading indicator
                    val fillModifier = androidx.compose.foundation.layout.d_2.c
                    val measurePolicy = BoxPolicies.measurePolicy(Alignments.CENTER, false)
                    val keyHash = engine.compoundKeyHash
                    val localValues = engine.currentCompositionLocalMap()
                    val modifier = ModifierMaterializer.materialize(engine, fillModifier)
                    val nodeFactory = androidx.compose.ui.node.j_2.b
                    engine.startReusableNode()
                    if (engine.inserting) {
                        engine.createNode(nodeFactory)
                    } else {
                        engine.useNode()
                    }
                    NodeUpdater.set(engine, measurePolicy, androidx.compose.ui.node.j_2.e)
                    NodeUpdater.set(engine, localValues, androidx.compose.ui.node.j_2.d)
                    val setKeyHash = androidx.compose.ui.node.j_2.f
                    if (engine.inserting || engine.rememberedValue() != keyHash) {
                        Outlines.applyKeyHash(keyHash, engine, keyHash, setKeyHash)
                    }
                    NodeUpdater.set(engine, modifier, androidx.compose.ui.node.j_2.c)
                    androidx.compose.material3.L0_2.b(null, 0L, 0.0f, 0L, 0, engine, 0, 31)
                    engine.endGroup(true)
                    engine.endGroup(false)
                }
            }
            17 -> {
                // No route arguments are read; the list only receives one navigation callback.
                FeedbackList.screen(NavigateListener(navController, 3), null, null, composerHandle, 0)
            }
            18 -> {
                // 分类模板概览页面
                val categoryCode = backStackEntry.arguments()?.getString("categoryCode") ?: ""
                val categoryName = backStackEntry.arguments()?.getString("categoryName") ?: ""
                // toBoolean is true only for the text true in any letter case; any other text, or
                // an absent key, gives false.
                val isSecond = backStackEntry.arguments()?.getString("isSecond")?.toBoolean() ?: false
                ContinueButtonRow.categoryTemplates(
                    categoryCode,
                    categoryName,
                    CategorySource.PLAYBOOK_PAGE,
                    isSecond,
                    NavigateListener(navController, 10),
                    null,
                    null,
                    composerHandle,
                    384
                )
            }
            19 -> {
                // 模板预览页面
                val projectId = backStackEntry.arguments()?.getString("projectId") ?: ""
                // An absent source argument defaults to the name PLAYBOOK_PAGE.
                val sourceString = backStackEntry.arguments()?.getString("source") ?: "PLAYBOOK_PAGE"
                // valueOf throws for a name that matches no constant, including a wrong letter
                // case, so a value such as playbook_page also falls back to PLAYBOOK_PAGE.
                val source = try {
                    DetailSource.valueOf(sourceString)
                } catch (e: Exception) {
                    DetailSource.PLAYBOOK_PAGE
                }
                ProjectTemplateDetailScreen.content(
                    projectId,
                    source,
                    NavigateCallback(navController, 3),
                    NavigateHandler(navController, 8),
                    NavigateListener(navController, 11),
                    null,
                    null,
                    composerHandle,
                    0
                )
            }
            // Routes 20 to 23 read no arguments and only bind callbacks, each with its own index.
            20 -> {
                PriceCard.showPriceCard(NavigateListener(navController, 12), NavigateCallback(navController, 4), null, null, composerHandle, 0)
            }
            21 -> {
                com.google.common.reflect.d_2.m(NavigateListener(navController, 13), null, null, composerHandle, 0)
            }
            22 -> {
                InfoScreen.content(NavigateListener(navController, 14), null, null, composerHandle, 0)
            }
            23 -> {
                android.support.v4.media.a_2.a(
                    NavigateListener(navController, 15),
                    NavigateListener(navController, 16),
                    NavigateListener(navController, 17),
                    null,
                    null,
                    composerHandle,
                    0
                )
            }
            else -> {
                // Reached for route 24 and for any index that no earlier branch matches.
                InfoDetailScreen.content(NavigateListener(navController, 18), null, null, composerHandle, 0)
            }
        }
        // The function type requires a return value, and Unit carries no information for the
        // caller.
        return Unit
    }
}
