/*
 * Wraps one survey step and one of its options as a no-argument callback. When invoked, it passes
 * the choice to onSelected as a request detail, together with the option's color and degree
 * strings.
 */
package app.beginner;

import com.selvedex.macaron.shared.network.models.CreateUserSurveyReqSurveyStepDetail;
import com.selvedex.macaron.shared.network.models.GetDefaultSurveyReplySurveyOption;
import com.selvedex.macaron.shared.network.models.GetDefaultSurveyReplySurveyStep;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SurveyOptionAction implements Function0 {
    public final GetDefaultSurveyReplySurveyStep step;
    public final GetDefaultSurveyReplySurveyOption option;
    public final OptionSelectLambda onSelected;

    public SurveyOptionAction(GetDefaultSurveyReplySurveyStep getDefaultSurveyReplySurveyStep, GetDefaultSurveyReplySurveyOption getDefaultSurveyReplySurveyOption, OptionSelectLambda onSelected) {
        this.step = getDefaultSurveyReplySurveyStep;
        this.option = getDefaultSurveyReplySurveyOption;
        this.onSelected = onSelected;
    }

    @Override
    public final Object invoke() {
        GetDefaultSurveyReplySurveyOption option1 = this.option;
        // The detail pairs the step rank with the option rank, in that order; color and degree are
        // passed beside it, not inside it.
        CreateUserSurveyReqSurveyStepDetail detail = new CreateUserSurveyReqSurveyStepDetail(this.step.getStepRank(), option1.getOptionRank());
        String optionColor = option1.getOptionColor();
        String optionDegree = option1.getOptionDegree();
        this.onSelected.invoke(detail, optionColor, optionDegree);
        // Always returns Unit; the callback's own result is discarded.
        return Unit.INSTANCE;
    }
}
