/*
 * Runs the given suspending block with the receiver scope and returns when it finishes.
 */
package fleet.frontend.layout.recovery

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.runScopeBody(block: suspend CoroutineScope.() -> Unit) {
    block()
}
