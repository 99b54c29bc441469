/*
 * Runs one of several stored parameterless actions, chosen by the integer given at construction,
 * against a single captured value cast to the type that branch expects. Most branches either
 * invoke the captured callable and return Unit, or open the image viewer; the last two return the
 * LocalDatabase instance for the captured object's context.
 */
package com.selvedex.macaron.ui.components.chat

import app.chat.intent.DispatchAction
import app.dispatch.DispatchingFunction
import app.auth.LoginCallback
import app.conversation.GroupChatRepository
import app.im.push.ImSyncManager
import app.daldenix.link.ShareActionLambda
import app.navigation.ImageViewParams
import app.navigation.NavigationAction
import app.navigation.ProjectRouter
import com.selvedex.macaron.im.database.LocalDatabase
import com.selvedex.macaron.shared.models.ImageInfoItem
import com.selvedex.macaron.ui.screens.tabbar.TabItem
import java.net.URLEncoder
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.json.Json

/**
 * A captured value of the wrong type fails with ClassCastException only when invoked, not at
 * construction; any index other than 0 to 8 falls to the GroupChatRepository branch.
 */
class ActionLambda(val _inst: Int, val captured: Any) : () -> Any? {
    override fun invoke(): Any? = when (_inst) {
        0 -> { val _t = captured as DispatchAction; _t(); Unit }
        1 -> { val _this = captured as ImageInfoItem
            val params = ImageViewParams(
                imageId = "", imageUrl = _this.imageUrl,
                imageWidth = _this.imageWidth, imageHeight = _this.imageHeight,
            )
            // The viewer parameters travel inside the route string, so the JSON is URL-encoded to
            // keep its quotes, braces and slashes from breaking the route path.
            val paramsString = URLEncoder.encode(Json.encodeToString(ImageViewParams.Companion.serializer(), params), "UTF-8")
            // With no nav controller set, the safe call skips navigation and the branch still
            // returns Unit.
            ProjectRouter.navController?.navigate("image_view/$paramsString")
            Unit
        }
        2 -> { val _t = captured as ShareActionLambda; _t(); Unit }
        3 -> { val _this = captured as d7.h_2
            app.util.classvalue.B_2.g(_this, _this.k) }
        4 -> { val _this = captured as ObjectSerializer
            y0.c_2.l("kotlin.Unit", d7.l_2.l, arrayOf(), DispatchingFunction(27, _this)) }
        5 -> W.d_2.A(captured as TabItem)
        6 -> { val _t = captured as NavigationAction; _t(); Unit }
        7 -> { val _t = captured as LoginCallback; _t(); Unit }
        8 -> { val _t = captured as ImSyncManager; LocalDatabase.getInstance(_t.context) }
        else -> { val _t = captured as GroupChatRepository; LocalDatabase.getInstance(_t.context) }
    }
}
