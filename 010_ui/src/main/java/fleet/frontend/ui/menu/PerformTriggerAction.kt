/*
 * Wraps one trigger as a no-argument callback that performs that action when invoked.
 */
package fleet.frontend.ui.menu

import androidx.compose.runtime.State
import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.asOf
import fleet.util.AtomicRef
import noria.model.Trigger
import noria.model.performAction
import noria.ui.core.FocusNode
import noria.ui.core.actionContext

internal class PerformTriggerAction(
  private val lastKnownDbRef: AtomicRef<DB>,
  private val trigger: Trigger,
  private val currentEventReceiver: State<FocusNode>,
) : () -> Unit {
  override fun invoke() {
    // The database reference and focus node are read on each call, so the action runs against the
    // latest stored snapshot and current receiver.
    asOf(lastKnownDbRef.get()) {
      performAction(actionContext(currentEventReceiver.value), trigger)
    }
  }
}
