package app.projectlist

import app.state2.StateHolder

/**
 * The stateHolder argument is never read; the result depends only on state.
 */
class SizePairFunction : Function2<StateHolder, LazyListState, List<Int>> {
    // Saves the two position values of the list state
    override fun invoke(stateHolder: StateHolder, state: LazyListState): List<Int> {
        // Index 0 holds the first size and index 1 the second.
        return listOf(state.layout.first.size(), state.layout.second.size())
    }
    companion object { val instance = SizePairFunction() }
}
