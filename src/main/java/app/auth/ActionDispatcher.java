/*
 * Implements a zero-argument callback whose behaviour is fixed by the id given to the constructor
 * and run on every invoke call. Many ids push or pop a route on the navigation controller held by
 * ProjectRouter. Others open a top-up or share-link modal, record an analytics event, show a
 * toast, open a web view, or return a fresh object: a Compose state that starts false, or an API
 * wrapper bound to the shared NetworkManager. One class thus serves many call sites, and each
 * caller must cast the returned Object to what its id produces.
 */
package app.auth;

import android.util.Log;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.navigation.NavHostController;

import app.actions.ActionLambda;
import app.navigation.ProjectRouter;
import app.modal.ModalManager;
import app.modal.ToastHelper;
import app.settings.SettingsScreenKt;

import com.selvedex.macaron.shared.analytics.MixpanelEvent;
import com.selvedex.macaron.shared.config.AppVersion;
import com.selvedex.macaron.shared.config.Channel;
import com.selvedex.macaron.shared.i18n.StringKey;
import com.selvedex.macaron.shared.i18n.StringManager;
import com.selvedex.macaron.shared.managers.MixpanelManager;
import com.selvedex.macaron.shared.network.NetworkManager;
import com.selvedex.macaron.shared.network.api.CoinProduct;
import com.selvedex.macaron.shared.network.api.Project;
import com.selvedex.macaron.shared.network.api.ProjectTemplate;
import com.selvedex.macaron.shared.network.api.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Runs one of several UI actions, selected by classId
public final class ActionDispatcher implements Function0 {
    /**
     * Selects the branch of invoke. Any value outside 0 to 28, negatives included, falls to the
     * default branch.
     */
    public final int classId;

    public ActionDispatcher(int i) {
        this.classId = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Used only by cases 8 and 12, where every branch of the channel switch assigns it before
        // it is returned.
        Unit unit;
        switch (this.classId) {
            case 0:
                // Navigation cases do nothing, rather than fail, while ProjectRouter has no
                // controller. Cases 0, 1, 2 and 16 all go back one screen this way.
                NavHostController navigationController = ProjectRouter.INSTANCE.getNavController();
                if (navigationController != null) {
                    navigationController.popBackStack();
                }
                return Unit.INSTANCE;
            case 1:
                NavHostController navigationController2 = ProjectRouter.INSTANCE.getNavController();
                if (navigationController2 != null) {
                    navigationController2.popBackStack();
                }
                return Unit.INSTANCE;
            case 2:
                NavHostController navigationController3 = ProjectRouter.INSTANCE.getNavController();
                if (navigationController3 != null) {
                    navigationController3.popBackStack();
                }
                return Unit.INSTANCE;
            case 3:
                NavHostController navigationController4 = ProjectRouter.INSTANCE.getNavController();
                if (navigationController4 != null) {
                    // Route strings such as phone_auth must match destinations registered on the
                    // controller's graph, or the navigate call is rejected by the navigation
                    // library.
                    navigationController4.navigate("phone_auth");
                }
                return Unit.INSTANCE;
            case 4:
                NavHostController navigationController5 = ProjectRouter.INSTANCE.getNavController();
                if (navigationController5 != null) {
                    navigationController5.navigate("phone_verify");
                }
                return Unit.INSTANCE;
            case 5:
                // Each call returns a new, independent mutable state that starts at false and
                // compares values structurally. Cases 7 and 11 do the same.
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            case 6:
                // Opens the top-up modal with the tag project_generation_card. Cases 8 and 12 pass
                // home instead, on the CHINA channel.
                ModalManager.INSTANCE.showAlmondTopUp("project_generation_card");
                return Unit.INSTANCE;
            case 7:
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            case 8:
                // Picks the purchase path by distribution channel: GOOGLE navigates to the
                // subscription route, CHINA opens the top-up modal, and any other channel does
                // nothing but still returns Unit.
                Channel channelEnum = AppVersion.INSTANCE.getChannelEnum();
                switch (channelEnum) {
                    case GOOGLE:
                        NavHostController navigationController6 = ProjectRouter.INSTANCE.getNavController();
                        if (navigationController6 != null) {
                            navigationController6.navigate("subscription");
                        }
                        unit = Unit.INSTANCE;
                        break;
                    case CHINA:
                        ModalManager.INSTANCE.showAlmondTopUp("home");
                        unit = Unit.INSTANCE;
                        break;
                    default:
                        unit = Unit.INSTANCE;
                        break;
                }
                return unit;
            case 9:
                // The analytics event is recorded before navigating, so it is sent even when no
                // controller is available.
                MixpanelManager.Companion.getShared().trackEvent(MixpanelEvent.ClickMyProjectsViewAll.INSTANCE);
                NavHostController navigationController7 = ProjectRouter.INSTANCE.getNavController();
                if (navigationController7 != null) {
                    navigationController7.navigate("project_list");
                }
                return Unit.INSTANCE;
            case 10:
                // The toast text is looked up through StringManager at call time, so it follows
                // the current language. The analytics event is sent after the toast.
                String string = StringManager.INSTANCE.getString(StringKey.GroupChatPageInviteCodeCopied.INSTANCE);
                ToastHelper.INSTANCE.show(string);
                MixpanelManager.Companion.getShared().trackEvent(MixpanelEvent.ClickGroupShareCopyToFriends.INSTANCE);
                return Unit.INSTANCE;
            case 11:
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            case 12:
                // Prints a console trace, then runs the same channel-based choice as case 8.
                System.out.println((Object) "\ud83c\udfaf [GroupChatScreen] \u70b9\u51fb\u5145\u503c\u6309\u94ae");
                Channel channelEnum2 = AppVersion.INSTANCE.getChannelEnum();
                switch (channelEnum2) {
                    case GOOGLE:
                        NavHostController navigationController8 = ProjectRouter.INSTANCE.getNavController();
                        if (navigationController8 != null) {
                            navigationController8.navigate("subscription");
                        }
                        unit = Unit.INSTANCE;
                        break;
                    case CHINA:
                        ModalManager.INSTANCE.showAlmondTopUp("home");
                        unit = Unit.INSTANCE;
                        break;
                    default:
                        unit = Unit.INSTANCE;
                        break;
                }
                return unit;
            case 13:
                // Each call builds a new CoinProduct around the shared NetworkManager. Cases 19 to
                // 24 and 26 do the same for ProjectTemplate, Project and User.
                return new CoinProduct(NetworkManager.Companion.getShared());
            case 14:
                // Cases 14, 18 and 25 only return Unit.
                return Unit.INSTANCE;
            case 15:
                Unit unit2 = Unit.INSTANCE;
                // Only writes a debug log line and returns Unit.
                Log.d("MainActivity", "\ud83d\udccb Share link paste modal dismissed");
                return unit2;
            case 16:
                NavHostController navigationController9 = ProjectRouter.INSTANCE.getNavController();
                if (navigationController9 != null) {
                    navigationController9.popBackStack();
                }
                return Unit.INSTANCE;
            case 17:
                // The submit callback does nothing and returns Unit; the dismiss callback is built
                // fresh on every call.
                ModalManager.INSTANCE.showShareLink((linkId, password) -> Unit.INSTANCE, new ActionLambda(24));
                return Unit.INSTANCE;
            case 18:
                return Unit.INSTANCE;
            case 19:
                return new ProjectTemplate(NetworkManager.Companion.getShared());
            case 20:
                return new Project(NetworkManager.Companion.getShared());
            case 21:
                return new ProjectTemplate(NetworkManager.Companion.getShared());
            case 22:
                return new Project(NetworkManager.Companion.getShared());
            case 23:
                return new Project(NetworkManager.Companion.getShared());
            case 24:
                return new ProjectTemplate(NetworkManager.Companion.getShared());
            case 25:
                return Unit.INSTANCE;
            case 26:
                return new User(NetworkManager.Companion.getShared());
            case 27:
                NavHostController navigationController10 = ProjectRouter.INSTANCE.getNavController();
                if (navigationController10 != null) {
                    navigationController10.navigate("profile_edit");
                }
                return Unit.INSTANCE;
            case 28:
                NavHostController navigationController11 = ProjectRouter.INSTANCE.getNavController();
                if (navigationController11 != null) {
                    navigationController11.navigate("developer_settings");
                }
                return Unit.INSTANCE;
            default:
                // Fallback for every unmatched id: opens the terms page in a web view, titled with
                // the terms-of-service string in the current language.
                SettingsScreenKt.openWebView("https://www.app.example/terms", StringManager.INSTANCE.getString(StringKey.SettingsPageTermsOfService.INSTANCE));
                return Unit.INSTANCE;
        }
    }
}
