/*
 * Composable lambda that renders one of four screen sections, chosen by kind, from four untyped
 * values supplied at construction. Each branch first applies the usual skip check, then casts
 * first through fourth to the types its section needs. A value of the wrong type therefore throws
 * ClassCastException only when invoked. Branches that need child content build it with
 * ComposableLambdaFactory.create, passing the current composer.
 */
package app.ui.compose;

import android.app.Activity;

import app.auth.ActionDispatcher;
import app.categorydetail.PlaybookHeaderLambda;
import app.categorydetail.PlaybookScreenContent;
import app.categorydetail.PlaybookViewModel;
import app.compose.lambda.ComposableLambdaFactory;
import app.compose.runtime.Composer;
import app.compose.runtime.ComposerImpl;
import app.compose.runtime.MutableState;
import app.compose.ui.ModifierCompanion;
import app.coroutines.ComposeAppState;
import app.navigation.ContextCallbackLambda;
import app.navigation.NavigationAction;
import app.theme.MacaronGradientTheme;
import app.ui.color.Color2;
import com.selvedex.macaron.shared.models.MessageRenderItem;
import com.selvedex.macaron.ui.components.ProjectListComponents;
import com.selvedex.macaron.ui.components.chat.AssistantImageLambda;
import com.selvedex.macaron.ui.components.chat.ChatComposables;
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MultiContent implements Function2 {
    /**
     * Picks the branch in invoke: 0, 1 or 2, with any other value taking the default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    
    public MultiContent(int i, Object navDrawerState, Object onMenuClick, Object onAddChat, Object onDeleteProject) {
        this.kind = i;
        this.first = navDrawerState;
        this.second = onMenuClick;
        this.third = onAddChat;
        this.fourth = onDeleteProject;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // Masked flags of 2 with a skipping composer end the call early without drawing;
                // the same check opens every branch.
                if ((((Number) obj2).intValue() & 11) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipToGroupEnd();
                        return Unit.a;
                    }
                }
                // Kind 0 draws the agent chat resource bar from an AgentChatViewModel and three
                // NavigationAction callbacks, with changed flags 8.
                AgentChatScreen.ResourceBar((AgentChatViewModel) first, (NavigationAction) second, (NavigationAction) third, (NavigationAction) fourth, (Composer) composer, 8);
                return Unit.a;
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                MacaronGradientTheme theme = (MacaronGradientTheme) first;
                if ((intValue & 11) == 2) {
                    ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                    if (composerImpl2.isSkipping()) {
                        composerImpl2.skipToGroupEnd();
                        return Unit.a;
                    }
                }
                // Kind 1 gives its header lambda the theme. Its body lambda gets the MutableState,
                // the theme, the ComposeAppState and the PlaybookViewModel, and the background is
                // Color2.background.
                androidx.compose.material3.T0_2.a(androidx.compose.foundation.layout.a_2.o(ModifierCompanion.INSTANCE, 0.0f, 0, 0.0f, 50, 5), ComposableLambdaFactory.create(-2064668427, true, new PlaybookHeaderLambda(theme, 1), composer2), null, null, null, 0, Color2.background, 0L, null, ComposableLambdaFactory.create(-1409794496, true, new PlaybookScreenContent((MutableState) second, theme, (ComposeAppState) third, (PlaybookViewModel) fourth), composer2), composer2, 806879286, 444);
                return Unit.a;
            case 2:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 11) == 2) {
                    ComposerImpl composerImpl3 = (ComposerImpl) composer3;
                    if (composerImpl3.isSkipping()) {
                        composerImpl3.skipToGroupEnd();
                        return Unit.a;
                    }
                }
                // Kind 2 shows ThemedContainer for an empty list; otherwise MyProjectsSection gets
                // the list plus the other three values. Each branch sits in a group with its own
                // key, so switching between empty and non-empty swaps the content instead of
                // reusing the other branch's slots.
                if (((List) first).isEmpty()) {
                    ComposerImpl composerImpl4 = (ComposerImpl) composer3;
                    composerImpl4.startGroup(905450494);
                    ProjectListComponents.ThemedContainer(composerImpl4, 0);
                    composerImpl4.endGroup(false);
                } else {
                    ComposerImpl composerImpl5 = (ComposerImpl) composer3;
                    composerImpl5.startGroup(905541169);
                    ProjectListComponents.MyProjectsSection((List) first, (ContextCallbackLambda) second, (ActionDispatcher) third, (ServerNotificationManager) fourth, composerImpl5, 8);
                    composerImpl5.endGroup(false);
                }
                return Unit.a;
            // Any kind other than 0, 1 or 2 lands here: a ContainerLayout whose content lambda
            // shows the assistant image for a MessageRenderItem, using the feedback state, the
            // acquisition manager and the Activity.
            default:
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 11) == 2) {
                    ComposerImpl composerImpl6 = (ComposerImpl) composer4;
                    if (composerImpl6.isSkipping()) {
                        composerImpl6.skipToGroupEnd();
                        return Unit.a;
                    }
                }
                ChatComposables.ContainerLayout(ComposableLambdaFactory.create(354803378, true, new AssistantImageLambda((MessageRenderItem) first, (FeedbackUiState) second, (PlaybookAcquisitionManager) third, (Activity) fourth), composer4), (Composer) composer4, 6);
                return Unit.a;
        }
    }
}
