/*
 * Acts as a no-argument callback whose behavior is chosen by an integer type fixed at
 * construction. Types 0 to 6 handle settings-screen taps: they open a web page, record tracking
 * events and navigate the shared ProjectRouter controller by route name. Type 16 picks a purchase
 * path by distribution channel and then shows a toast. The other types return values instead of
 * acting: service singletons, serializers, new snapshot states, Unit, or new Project or
 * UserProjectAccess objects built on the shared NetworkManager.
 */
package app.settings;

import android.util.Log;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.navigation.NavHostController;

import com.selvedex.macaron.shared.analytics.MixpanelEvent;
import com.selvedex.macaron.shared.config.AppVersion;
import com.selvedex.macaron.shared.config.Channel;
import com.selvedex.macaron.shared.environment.APIDomainManager;
import com.selvedex.macaron.shared.i18n.StringKey;
import com.selvedex.macaron.shared.i18n.StringManager;
import com.selvedex.macaron.shared.managers.MixpanelManager;
import com.selvedex.macaron.shared.network.NetworkManager;
import com.selvedex.macaron.shared.network.StreamingChatService;
import com.selvedex.macaron.shared.network.TTSApiService;
import com.selvedex.macaron.shared.network.api.Project;
import com.selvedex.macaron.shared.network.api.UserProjectAccess;
import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel;

import app.modal.ModalManager;
import app.modal.ToastHelper;
import app.navigation.ProjectRouter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.StateFlow;

public final class SettingsClickAction implements Function0 {
    /**
     * Selects the branch in invoke. Values without a case of their own, such as 7 or anything
     * above 28, reach the default branch and return a new Project.
     */
    public final int type;

    public SettingsClickAction(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                // Opens the privacy policy page through SettingsScreenKt.openWebView, titled with
                // the localized privacy string; no event is recorded.
                SettingsScreenKt.openWebView(
                    "https://www.app-site.example/privacy",
                    StringManager.INSTANCE.getString(StringKey.SettingsPagePrivacyPolicy.INSTANCE)
                );
                return Unit.INSTANCE;
            case 1:
                // The event is recorded before the controller lookup, so it is logged even when
                // navigation cannot happen.
                MixpanelManager.Companion.getShared().trackEvent(MixpanelEvent.ClickSettingsBanner.INSTANCE);
                NavHostController navController1 = ProjectRouter.INSTANCE.getNavController();
                // When getNavController returns null, the tap does nothing beyond the tracking
                // event; types 2 to 6 use the same guard.
                if (navController1 != null) {
                    navController1.navigate("invite_friends");
                }
                return Unit.INSTANCE;
            case 2:
                MixpanelManager.Companion.getShared().trackEvent(MixpanelEvent.ClickSettingsAccount.INSTANCE);
                NavHostController navController2 = ProjectRouter.INSTANCE.getNavController();
                if (navController2 != null) {
                    navController2.navigate("account_settings");
                }
                return Unit.INSTANCE;
            case 3:
                // Voice and notification settings (types 3 and 4) navigate without recording any
                // event.
                NavHostController navController3 = ProjectRouter.INSTANCE.getNavController();
                if (navController3 != null) {
                    navController3.navigate("voice_settings");
                }
                return Unit.INSTANCE;
            case 4:
                NavHostController navController4 = ProjectRouter.INSTANCE.getNavController();
                if (navController4 != null) {
                    navController4.navigate("notification_settings");
                }
                return Unit.INSTANCE;
            case 5:
                MixpanelManager.Companion.getShared().trackEvent(MixpanelEvent.ClickSettingsManageSubscription.INSTANCE);
                // Two events are recorded in order: the button click, then a subscription-page
                // view tagged with the source settings.
                MixpanelManager.Companion.getShared().trackEvent(new MixpanelEvent.ViewSubscriptionPage("settings"));
                NavHostController navController5 = ProjectRouter.INSTANCE.getNavController();
                if (navController5 != null) {
                    navController5.navigate("subscription");
                }
                return Unit.INSTANCE;
            case 6:
                MixpanelManager.Companion.getShared().trackEvent(MixpanelEvent.ClickSettingsFeedback.INSTANCE);
                NavHostController navController6 = ProjectRouter.INSTANCE.getNavController();
                if (navController6 != null) {
                    navController6.navigate("feedback");
                }
                return Unit.INSTANCE;
            // Types 8 to 13 only fetch or build values and never touch routing.
            case 8:
                return APIDomainManager.Companion.getShared();
            case 9:
                return StreamingChatService.ChatRequestType.Companion.serializer();
            case 10:
                return StreamingChatService.ChatStreamMessageType.Companion.serializer();
            case 11:
                return StreamingChatService.ProjectInstanceStatus.Companion.serializer();
            // Types 12 and 13 are the empty default onComplete callbacks of
            // TTSApiService.streamTTS and streamTTSPcm.
            case 12:
                return Unit.INSTANCE;
            case 13:
                return Unit.INSTANCE;
            // Types 14 and 15 likewise return Unit with no side effect.
            case 14:
                return Unit.INSTANCE;
            case 15:
                return Unit.INSTANCE;
            case 16:
                // Picks the purchase path from the app's distribution channel: GOOGLE navigates to
                // the subscription route, CHINA opens the top-up modal with source home, and any
                // other channel does neither.
                Channel channel = AppVersion.INSTANCE.getChannelEnum();
                switch (channel) {
                    case GOOGLE:
                        NavHostController googleNav = ProjectRouter.INSTANCE.getNavController();
                        if (googleNav != null) {
                            googleNav.navigate("subscription");
                        }
                        break;
                    case CHINA:
                        ModalManager.INSTANCE.showAlmondTopUp("home");
                        break;
                    default:
                        break;
                }
                StateFlow toastFlow =
                    ToastHelper.INSTANCE.getState();
                // The toast comes after the switch, so it is shown for every channel, including
                // those that opened nothing.
                ToastHelper.INSTANCE.show(
                    StringManager.INSTANCE.getString(StringKey.SubscriptionCoinViewBuyMoreAlmondsToGetProjects.INSTANCE)
                );
                return Unit.INSTANCE;
            case 17:
                // Each call builds a new Project on the shared NetworkManager, so every caller
                // gets a distinct object.
                return new Project(NetworkManager.Companion.getShared());
            case 18:
                return new Project(NetworkManager.Companion.getShared());
            case 19:
                // Returns a new snapshot state starting at false under structural equality, so
                // writing an equal value does not count as a change.
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            case 20:
                // Same as type 19, but the state holds a String.
                return SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
            case 21:
                return new Project(NetworkManager.Companion.getShared());
            case 22:
                return new Project(NetworkManager.Companion.getShared());
            case 23:
                return new Project(NetworkManager.Companion.getShared());
            case 24:
                return new Project(NetworkManager.Companion.getShared());
            case 25:
                ProjectListViewModel viewModel1 = ProjectListViewModel.Companion.getShared();
                return new Project(NetworkManager.Companion.getShared());
            case 26:
                ProjectListViewModel viewModel2 = ProjectListViewModel.Companion.getShared();
                // Type 26 is the only branch that builds a UserProjectAccess instead of a Project.
                return new UserProjectAccess(NetworkManager.Companion.getShared());
            case 27:
                ProjectListViewModel viewModel3 = ProjectListViewModel.Companion.getShared();
                // Writes a debug log under the ProjectListVM tag, then returns Unit.
                Log.d("ProjectListVM", "\ud83d\udcf1 更新历史弹窗已关闭");
                return Unit.INSTANCE;
            case 28:
                return new Project(NetworkManager.Companion.getShared());
            default:
                return new Project(NetworkManager.Companion.getShared());
        }
    }
}
