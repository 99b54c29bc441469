/*
 * Draws several project menu screen pieces from one Function2 class: seven singleton instances
 * differ only by screenId, and invoke switches on it to choose what to compose. The default branch
 * serves screenId 6 and any other value. Branches nest through ProjectMenuComposables: branch 1
 * wraps MenuSlotLambda (branch 0) in MainBackground, branch 5 hands SpacerSlotLambda (branch 2,
 * the back icon) to N0_2.f, and the default branch builds q_2.b from three slots.
 */
package app.home;

import androidx.compose.foundation.a_2;
import androidx.compose.foundation.layout.d_2;
import androidx.compose.material3.N0_2;
import androidx.compose.material3.q_2;
import androidx.compose.material3.v1_2;
import androidx.compose.material3.w1_2;
import app.compose.ui.ModifierCompanion;
import app.theme.ThemeComposables;
import callbacks.ActionCallback;
import com.selvedex.macaron.ui.components.TemplateComponents;
import composables.ComposableLambda;
import composables.ComposableLambdaFactory;
import graphics.Color2;
import graphics.ColorUtils;
import layout.BoxKt;
import runtime.Composer;
import runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProjectMenuLambda implements Function2 {
    public static final ProjectMenuLambda MenuHeaderContent = new ProjectMenuLambda(0);
    public static final ProjectMenuLambda SnackbarContent = new ProjectMenuLambda(1);
    public static final ProjectMenuLambda NavigateBackContent = new ProjectMenuLambda(2);
    public static final ProjectMenuLambda SpacerContent = new ProjectMenuLambda(3);
    public static final ProjectMenuLambda ButtonRowContent = new ProjectMenuLambda(4);
    public static final ProjectMenuLambda DeleteDialogContent = new ProjectMenuLambda(5);
    public static final ProjectMenuLambda ScaffoldContent = new ProjectMenuLambda(6);
    /**
     * Chooses the switch branch in invoke. It is fixed per instance, so a shared singleton always
     * draws the same piece.
     */
    public final int screenId;

    public ProjectMenuLambda(int screenId) {
        this.screenId = screenId;
    }
    @Override
    public final Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        int changedValue = ((Number) o2).intValue();
        // The icon and spacer branches extend this base modifier through d_2.g.
        ModifierCompanion modifier = ModifierCompanion.INSTANCE;
        switch (screenId) {
            case 0:
                // Branch 0 only honours a skip request; when it has to compose, it emits nothing.
                if ((changedValue & 0xB) == 2 && ((ComposerImpl) composer).isSkipping()) {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }

                break;
            case 1:
                if( (changedValue & 0xB) != 2 || !((ComposerImpl) composer).isSkipping() ){
                    ThemeComposables.MainBackground(false, null, ProjectMenuComposables.MenuSlotLambda, composer, 384, 3);

                }
                else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }

                break;
            case 2:
                if( (changedValue & 0xB) != 2 || !((ComposerImpl) composer).isSkipping() ) {
                    long iconColor = Color2.iconColor;
                    // The icon is drawn at 24 in Color2.iconColor, and its label is a fixed string
                    // literal rather than a string resource.
                    TemplateComponents.showTintedIcon(com.selvedex.macaron.R.drawable.navigate_back, "返回", d_2.g(modifier, 24), new Color2(iconColor), false, composer, 3504, 16);
                }
                else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }

                break;
            case 3:

                if( (changedValue & 0xB) != 2 || !((ComposerImpl) composer).isSkipping() ){
                    // A Box with no content whose only input is the modifier from d_2.g with 20.
                    BoxKt.Box(d_2.g(modifier, 20), composer, 6);

                } else {  ((ComposerImpl) composer).skipToGroupEnd();
                }

                break;
            case 4:
                if( (changedValue & 0xB) != 2 || !((ComposerImpl) composer).isSkipping() ) {
                    // A Box with no content whose modifier comes from a_2.b applied to d_2.c,
                    // Color2.backgroundColor and ColorUtils.shape.
                    BoxKt.Box(a_2.b(d_2.c, Color2.backgroundColor, ColorUtils.shape), composer, 6);
                }
                else { ((ComposerImpl) composer).skipToGroupEnd();
                }
                break;
            case 5:
                if( (changedValue & 0xB) != 2 || !((ComposerImpl) composer).isSkipping() ) {
                    // A new ActionCallback(16) is created on every composition and passed with the
                    // back-icon slot to N0_2.f.
                    N0_2.f(new ActionCallback(16), null, false, null, ProjectMenuComposables.SpacerSlotLambda, composer, 196614, 30);
                }
                else { ((ComposerImpl) composer).skipToGroupEnd();
                }
                break;
            default:
                if( (changedValue & 0xB) != 2 || !((ComposerImpl) composer).isSkipping() ) {

                    // Height 54 is passed to q_2.b as its fifth argument.
                    float appBarHeight = (float) 54;

                    float minBtnHgt = w1_2.a;

                    long containerColor = Color2.containerColor;
                    // The button colours are derived during composition from Color2.containerColor
                    // through w1_2.a.
                    v1_2 buttonColors = w1_2.a(containerColor, composer);
                    ComposableLambda composableLambda_navBack = ProjectMenuComposables.NavigateBackSlotLambda;
                    // Unlike the other two slots, this lambda is obtained from
                    // ComposableLambdaFactory with the current composer. It wraps branch 5 under
                    // key -1506800944 instead of reading a static field.
                    ComposableLambda composableLambda_rename = ComposableLambdaFactory.composableLambda(-1506800944, false, ProjectMenuLambda.DeleteDialogContent, composer);
                    ComposableLambda composableLambda_Delete = ProjectMenuComposables.DeleteDialogSlotLambda;
                    q_2.b(composableLambda_navBack, null, composableLambda_rename, composableLambda_Delete, appBarHeight, null, buttonColors, composer, 28038, 162);

                } else { ((ComposerImpl) composer).skipToGroupEnd();
                }
                break;
        }
        return Unit.INSTANCE;
    }

}
