/*
 * Composable callback that forwards the stored project id and modifier to one of two panels on
 * each invoke. The mode is fixed at construction: 0 goes to
 * PublishToCommunityDialog.PublishToCommunityContent and every other value to
 * ProjectSharePanel.showInviteSection. Both branches build their first argument the same way and
 * return Unit.
 */
package com.selvedex.macaron.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.coroutines.HashCombiner;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// mode 0 renders the publish content, any other mode the invite section.
public final class ProjectActionLambda implements Function2 {
  public final int mode;
  public final String projectId;
  public final Modifier modifier;

  public ProjectActionLambda(String projectId, Modifier modifier, int flags, int mode) {
    this.mode = mode;
    this.projectId = projectId;
    this.modifier = modifier;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    int mode = this.mode;
    Composer composer = (Composer) composerArg;
    Integer changed = (Integer) changedArg;

    // Any mode other than 0, not just 1, falls to the invite section; for example, mode 5 shows
    // the invite section.
    switch (mode) {
      case 0: {
        String str = this.projectId;

        // The first argument comes from HashCombiner.combine over the changed value, the project
        // id, the "$projectId" label and 49. The project id is also passed again as the last
        // argument.
        PublishToCommunityDialog.PublishToCommunityContent(HashCombiner.combine(changed, str, "$projectId", 49), composer, this.modifier, str);
        return Unit.INSTANCE;
      }
      default: {
        String str2 = this.projectId;

        ProjectSharePanel.showInviteSection(HashCombiner.combine(changed, str2, "$projectId", 49), composer, this.modifier, str2);
        return Unit.INSTANCE;
      }
    }
  }
}
