/*
 * Holds the saved state of ProjectSharePanel.loadProjectInfo between suspensions. The fields keep
 * captured values across a suspension, and resuming stores the result and re-enters that method
 * with this object.
 */
package com.selvedex.macaron.ui.components;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.selvedex.macaron.ui.components.StateSetterLambda;

// Continuation state of ProjectSharePanel.loadProjectInfo.
public final class ComponentSuspendContinuation extends ContinuationImpl {

  public StateSetterLambda stateSetter;
  public ComposeCallback callback;
  public Object result;
  public int label;

  public ComponentSuspendContinuation(Continuation completion) {
    super(completion);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets the top bit of label before re-entering. The other arguments are passed as null, so
    // this object is the only state handed back in.
    this.label |= 0x80000000;
    return ProjectSharePanel.loadProjectInfo(null, null, null, null, this);
  }
}
