package fleet.frontend.ui.layout

import androidx.compose.ui.Modifier
import fleet.compose.foundation.focusData
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.DialogEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.renderEntity
import noria.NoriaContext
import noria.ui.withModifier

/**
 * A dialog of the window, drawn by the renderer its entity's kind registers (e.g. the alert dialog's); what is performed
 * in it has its window in the action context.
 */
internal fun NoriaContext.dialogEntityView(dialog: DialogEntity) =
  withModifier(Modifier.focusData { (dialog.parent as? WindowEntity)?.let { put(FleetDataKeys.window, it) } }) { renderEntity(dialog) }
