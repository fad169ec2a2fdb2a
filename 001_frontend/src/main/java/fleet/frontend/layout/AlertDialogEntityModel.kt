package fleet.frontend.layout

import kotlinx.coroutines.CompletableDeferred
import noria.ui.core.AlertDialogAction
import noria.ui.core.AlertDialogResult
import noria.ui.core.DoNotAsk

/** A modal alert over a window: a title, a message and its buttons; [deferred] gets the answer. */
interface AlertDialogEntity : DialogEntity {
  var title: String
  var message: String
  var deferred: CompletableDeferred<AlertDialogResult>
  var actions: Array<AlertDialogAction>
  var doNotAsk: DoNotAsk?
}
