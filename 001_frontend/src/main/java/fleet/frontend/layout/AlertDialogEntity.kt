/*
 * Shows a modal alert dialog in a window and suspends until it yields an answer. The dialog entity
 * is created and shown in one change transaction, and its result comes through a
 * CompletableDeferred that the default action completes as Confirm and disposal completes as
 * Cancel.
 */
package fleet.frontend.layout

import fleet.compose.foundation.layout.DialogFocusPolicy
import fleet.frontend.onDispose
import fleet.kernel.change
import fleet.util.EnumSet
import kotlinx.coroutines.CompletableDeferred
import noria.ui.core.AlertDialogAction
import noria.ui.core.AlertDialogActionType
import noria.ui.core.AlertDialogResult
import noria.ui.core.DoNotAsk
import org.jetbrains.annotations.Nls

suspend fun showAlertDialog(
  @Nls(capitalization = Nls.Capitalization.Title) title: String,
  message: String,
  window: WindowEntity,
  actions: Array<AlertDialogAction>,
  doNotAsk: DoNotAsk? = null,
): AlertDialogResult {
  val deferred = CompletableDeferred<AlertDialogResult>()
  change {
    val dialog = this.new(AlertDialogEntity::class) {
      this.title = title
      this.message = message
      this.deferred = deferred
      this.actions = actions
      this.closeOn = EnumSet.of(CloseOn.CANCEL)
      this.focusPolicy = DialogFocusPolicy.MODAL
      this.doNotAsk = doNotAsk
      // Confirm carries the DoNotAsk value, or false when there is no DoNotAsk.
      this.defaultAction = {
        deferred.complete(AlertDialogResult(AlertDialogActionType.Confirm, doNotAsk = this@new.doNotAsk?.value ?: false))
        ConfirmDialogCommand.CLOSE
      }
    }
    // A dialog disposed without an answer counts as cancelled
    dialog.onDispose {
      if (deferred.isActive) {
        deferred.complete(AlertDialogResult(AlertDialogActionType.Cancel, doNotAsk = false))
      }
    }
    showDialog(this, window, dialog)
    dialog
  }
  // Awaited after change returns, so waiting never happens inside the transaction.
  return deferred.await()
}
