package app.settings;

import android.util.Log;

import com.capacitorjs.plugins.filesystem.FilesystemPlugin;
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

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * A single no-argument action whose behaviour is fixed by type at construction. Types 0 to 6 and
 * 16 are click handlers returning Unit. The others return objects, so each caller must know what
 * its type yields.
 */
public final class SettingsClickAction implements Function0 {
    public final int type;

    public SettingsClickAction(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                // The title string is looked up at click time rather than at construction.
                SettingsScreenKt.openWebView(
                    "https://www.app-site.example/privacy",
                    StringManager.INSTANCE.getString(StringKey.SettingsPagePrivacyPolicy.INSTANCE)
                );
                return Unit.INSTANCE;
            // Tracking is sent before routing, so the event is recorded even when no controller is
            // set and the click goes nowhere.
            case 1:
                MixpanelManager.Companion.getShared().trackEvent(MixpanelEvent.ClickSettingsBanner.INSTANCE);
                T1.w_2 navController1 = ProjectRouter.navController;
                if (navController1 != null) {
                    T1.w_2.q(navController1, "invite_friends", null, 6);
                }
                return Unit.INSTANCE;
            case 2:
                MixpanelManager.Companion.getShared().trackEvent(MixpanelEvent.ClickSettingsAccount.INSTANCE);
                T1.w_2 navController2 = ProjectRouter.navController;
                if (navController2 != null) {
                    T1.w_2.q(navController2, "account_settings", null, 6);
                }
                return Unit.INSTANCE;
            case 3:
                T1.w_2 navController3 = ProjectRouter.navController;
                if (navController3 != null) {
                    T1.w_2.q(navController3, "voice_settings", null, 6);
                }
                return Unit.INSTANCE;
            case 4:
                T1.w_2 navController4 = ProjectRouter.navController;
                if (navController4 != null) {
                    T1.w_2.q(navController4, "notification_settings", null, 6);
                }
                return Unit.INSTANCE;
            // Two events fire in this order: the button click, then a subscription page view
            // tagged with the source "settings".
            case 5:
                MixpanelManager.Companion.getShared().trackEvent(MixpanelEvent.ClickSettingsManageSubscription.INSTANCE);
                MixpanelManager.Companion.getShared().trackEvent(new MixpanelEvent.ViewSubscriptionPage("settings"));
                T1.w_2 navController5 = ProjectRouter.navController;
                if (navController5 != null) {
                    T1.w_2.q(navController5, "subscription", null, 6);
                }
                return Unit.INSTANCE;
            case 6:
                MixpanelManager.Companion.getShared().trackEvent(MixpanelEvent.ClickSettingsFeedback.INSTANCE);
                T1.w_2 navController6 = ProjectRouter.navController;
                if (navController6 != null) {
                    T1.w_2.q(navController6, "feedback", null, 6);
                }
                return Unit.INSTANCE;
            // Types 7 to 13 only fetch or build values and never touch routing.
            case 7:
                return FilesystemPlugin.d();
            case 8:
                return APIDomainManager.getInstance();
            case 9:
                return StreamingChatService.ChatRequestType.createSerializer();
            case 10:
                return StreamingChatService.ChatStreamMessageType.createSerializer();
            case 11:
                return StreamingChatService.ProjectInstanceStatus.createSerializer();
            case 12:
                return TTSApiService.emptyStreamTTSCallback();
            case 13:
                return TTSApiService.emptyStreamTTSPcmCallback();
            // Types 14 and 15 are no-ops that still return Unit.
            case 14:
                return Unit.INSTANCE;
            case 15:
                return Unit.INSTANCE;
            // Google builds route to the subscription page and China builds open the top-up modal.
            // Other channels do neither.
            case 16:
                Channel channel = AppVersion.INSTANCE.getChannelEnum();
                switch (channel) {
                    case GOOGLE:
                        T1.w_2 googleNav = ProjectRouter.navController;
                        if (googleNav != null) {
                            T1.w_2.q(googleNav, "subscription", null, 6);
                        }
                        break;
                    case CHINA:
                        ModalManager.showAlmondTopUp("home");
                        break;
                    default:
                        break;
                }
                MutableStateFlow toastFlow =
                    ToastHelper.messageFlow;
                // The toast is shown for every channel, including those that did nothing above.
                ToastHelper.show(
                    StringManager.INSTANCE.getString(StringKey.SubscriptionCoinViewBuyMoreAlmondsToGetProjects.INSTANCE)
                );
                return Unit.INSTANCE;
            // Each call builds a new Project from the shared network manager. Nothing is cached
            // between calls.
            case 17:
                return new Project(NetworkManager.Companion.getShared());
            case 18:
                return new Project(NetworkManager.Companion.getShared());
            case 19:
                return W.d_2.A(Boolean.FALSE);
            case 20:
                return W.d_2.A("");
            case 21:
                return new Project(NetworkManager.Companion.getShared());
            case 22:
                return new Project(NetworkManager.Companion.getShared());
            case 23:
                return new Project(NetworkManager.Companion.getShared());
            case 24:
                return new Project(NetworkManager.Companion.getShared());
            case 25:
                ProjectListViewModel viewModel1 = ProjectListViewModel.INSTANCE;
                return new Project(NetworkManager.Companion.getShared());
            case 26:
                ProjectListViewModel viewModel2 = ProjectListViewModel.INSTANCE;
                return new UserProjectAccess(NetworkManager.Companion.getShared());
            case 27:
                ProjectListViewModel viewModel3 = ProjectListViewModel.INSTANCE;
                // This type only logs and changes no state.
                Log.d("ProjectListVM", "\ud83d\udcf1 更新历史弹窗已关闭");
                return Unit.INSTANCE;
            case 28:
                return new Project(NetworkManager.Companion.getShared());
            // Any unlisted type, including a negative one, falls back to a new Project rather than
            // failing.
            default:
                return new Project(NetworkManager.Companion.getShared());
        }
    }
}
