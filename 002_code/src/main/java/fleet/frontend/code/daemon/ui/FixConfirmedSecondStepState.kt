/*
 * Suspending step that waits 1500 ms and then returns, unchanged, the first-step result captured
 * when it was built.
 */
package fleet.frontend.code.daemon.ui

import kotlinx.coroutines.delay

import noria.ui.core.OffshoreContext

internal class FixConfirmedSecondStepState(val fixConfirmedFirstStep: Boolean) : suspend (OffshoreContext) -> Boolean {
  override suspend fun invoke(context: OffshoreContext): Boolean {
    delay(1500L)
    return fixConfirmedFirstStep
  }
}
