/*
 * Registers a renderer for alert dialog entities and draws each one as a top dialog column of at
 * least 320dp. The title, the message and an optional do-not-ask checkbox come first, then a row
 * of buttons with one button per action. Each button completes the dialog's deferred with its
 * action type and the checkbox state, and then closes the dialog in a change.
 */
package fleet.frontend.ui.layout

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.PrimaryButton
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.checkbox.Checkbox
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.layout.topDialog
import fleet.frontend.entityRenderer
import fleet.frontend.layout.AlertDialogEntity
import fleet.frontend.layout.closeDialog
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import noria.NoriaContext
import noria.ui.UiLayout
import noria.ui.core.AlertDialogAction
import noria.ui.core.AlertDialogResult

/** Draws the alerts that showAlertDialog (001) opens: title, message, the do-not-ask box and one button per action. */
fun ContributionScope.alertDialogExt() {
  // The renderer's third argument is ignored; only the context and the dialog entity are used.
  entityRenderer(AlertDialogEntity::class) { context, dialog, _ ->
    context.alertDialog(dialog)
  }
}

private fun NoriaContext.alertDialog(dialog: AlertDialogEntity) {
  group(Modifier.topDialog(minWidth = 320.dp).padding(12.dp), UiLayout.Column) {
    UiText(dialog.title, style = TextStyleKeys.header1)
    UiText(dialog.message, modifier = Modifier.padding(top = 8.dp))
    // The checkbox writes straight into doNotAsk.value, and each button reads that value when it
    // is clicked, so the answer carries the box's state at that moment; without a doNotAsk every
    // answer reports false.
    dialog.doNotAsk?.let { doNotAsk ->
      Checkbox(checked = doNotAsk.value, onCheckedChange = { doNotAsk.value = it }, text = doNotAsk.text,
               modifier = Modifier.padding(top = 8.dp))
    }
    group(Modifier.padding(top = 12.dp), UiLayout.Row) {
      // Buttons follow the order of dialog.actions, each padded 8dp at its start, so even the
      // first sits 8dp in.
      for (action in dialog.actions) {
        // The answer goes to whoever awaits the dialog; closing it afterwards finds the deferred done.
        val answer = {
          dialog.deferred.complete(AlertDialogResult(action.type, doNotAsk = dialog.doNotAsk?.value ?: false))
          change { closeDialog(dialog) }
          Unit
        }
        // A Confirm action gets the primary style and every other kind a plain button; all of them
        // run the same answer.
        when (action) {
          is AlertDialogAction.Confirm -> PrimaryButton(action.title, onClick = answer, modifier = Modifier.padding(start = 8.dp))
          else -> Button(action.title, onClick = answer, modifier = Modifier.padding(start = 8.dp))
        }
      }
    }
  }
}
