/*
 * Value state carrying whether the user already has a project. Equality, hash and text are based
 * on that single flag.
 */
package com.selvedex.macaron.ui.components;

public final class InitialState extends CategoryComponents {

    public final boolean userHasProject;

    public InitialState(boolean userHasProject) {
        this.userHasProject = userHasProject;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InitialState)) {
            return false;
        }
        // Two initial states are equal only when their flags match.
        return userHasProject == ((InitialState) other).userHasProject;
    }

    public int hashCode() {
        return Boolean.hashCode(userHasProject);
    }

    /**
     * Gives "Initial(userHasProject=true)" when the flag is set.
     */
    public String toString() {
        return "Initial(userHasProject=" + userHasProject + ")";
    }
}
