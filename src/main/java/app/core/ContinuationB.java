/*
 * Holds the suspended state of SurveyRepository.fetchSurveySteps, keeping the repository and an id
 * between suspension points and re-entering the method with itself on resume.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationB extends ContinuationImpl {
    public SurveyRepository repository;
    public String id;
    public Object result;
    public int label;
    public final SurveyRepository this$0;

    public ContinuationB(SurveyRepository surveyRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = surveyRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchSurveySteps(this);
    }
}
