/*
 * Suspending check that waits 200 ms, then reports whether the alt-enter entity still exists and
 * has its fix confirmed.
 */
package fleet.frontend.code.daemon.ui

import com.jetbrains.rhizomedb.exists

import kotlinx.coroutines.delay

import noria.ui.core.OffshoreContext

internal class FixConfirmedFirstStepState(val altEnterState: AltEnterEntity) : suspend (OffshoreContext) -> Boolean {
  override suspend fun invoke(context: OffshoreContext): Boolean {
    delay(200L)
    // exists is tested first, so a deleted entity yields false before fixConfirmed is read.
    return exists(altEnterState) && altEnterState.fixConfirmed
  }
}
