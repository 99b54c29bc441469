/*
 * Holds the suspended state of SurveyRepository.prefetchSurveySteps; on resume it stores the
 * result and calls that method again with itself.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationA extends ContinuationImpl {
    public Object result;
    public int label;
    public final SurveyRepository this$0;

    public ContinuationA(SurveyRepository surveyRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = surveyRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering.
        this.label |= Integer.MIN_VALUE;
        return SurveyRepository.prefetchSurveySteps(this.this$0, this);
    }
}
