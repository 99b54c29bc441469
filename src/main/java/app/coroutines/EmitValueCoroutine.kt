/*
 * Sends the stored E.m to the state's emitter when invoked: as it is for kind 0, or wrapped in E.n
 * for any other kind.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineScope

class EmitValueCoroutine(
    private val value: AccountUiState,
    private val press: E.m,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // When the state has no emitter, nothing is sent.
        val emitter = value.emitter ?: return

        if (kind == 0) {
            emitter.a(press)
        } else {
            emitter.a(E.n(press))
        }
    }
}
