/*
 * Calls one of seven screen composables with a stored modifier, chosen by an index fixed at
 * construction; indexes 0 to 5 each map to one screen and any other value shows
 * PasswordScreens.showPasswordHint. Cases 0 to 5 build their flags from a constant through
 * ComposeUtils.updateChangedFlags, while the default case combines the incoming Integer with fixed
 * strings through HashCombiner.hashCombine.
 */
package com.selvedex.macaron.ui.components;

import runtime.Composer;
import runtime.ComposeUtils;
import app.coroutines.HashCombiner;
import app.compose.ui.Modifier2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SwitchedSectionContent implements Function2 {
    public final int index;
    public final Modifier2 modifier;

    public SwitchedSectionContent(int i, int i2, Modifier2 modifier2) {
        this.index = i2;
        this.modifier = modifier2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.index;
        Composer composer = (Composer) obj;
        Integer integer = (Integer) obj2;
        switch (i) {
            case 0:
                // getClass here only makes a null Integer throw NullPointerException; its value is
                // not used in cases 0 to 5.
                integer.getClass();
                // The two FeedbackScreens cases pass 55 to updateChangedFlags and cases 2 to 5
                // pass 7.
                FeedbackScreens.RetryButton(this.modifier, composer, ComposeUtils.updateChangedFlags(55));
                return Unit.INSTANCE;
            case 1:
                integer.getClass();
                FeedbackScreens.LoadingContent(this.modifier, composer, ComposeUtils.updateChangedFlags(55));
                return Unit.INSTANCE;
            case 2:
                integer.getClass();
                FeedbackSubmittedScreens.AnimatedFeedbackSubmitted(this.modifier, composer, ComposeUtils.updateChangedFlags(7));
                return Unit.INSTANCE;
            case 3:
                integer.getClass();
                FeedbackSubmittedScreens.FeedbackSubmittedContent(this.modifier, composer, ComposeUtils.updateChangedFlags(7));
                return Unit.INSTANCE;
            case 4:
                integer.getClass();
                FeedbackSubmittedContents.FeedbackSubmittedContent(this.modifier, composer, ComposeUtils.updateChangedFlags(7));
                return Unit.INSTANCE;
            case 5:
                integer.getClass();
                ReferralRewardComponents.rewardsCompleteMessage(this.modifier, composer, ComposeUtils.updateChangedFlags(7));
                return Unit.INSTANCE;
            default:
                // Only this branch uses the incoming Integer, passing it to hashCombine with a
                // fixed prompt text, the label "$title" and 7.
                PasswordScreens.showPasswordHint(this.modifier, composer, HashCombiner.hashCombine(integer, "You need a password to access this.", "$title", 7));
                return Unit.INSTANCE;
        }
    }
}
