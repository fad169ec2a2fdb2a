package fleet.frontend.ui.layout

import fleet.frontend.layout.DialogEntity
import fleet.frontend.renderEntity
import noria.NoriaContext

/** A dialog of the window, drawn by the renderer its entity's kind registers (e.g. the alert dialog's). */
internal fun NoriaContext.dialogEntityView(dialog: DialogEntity) = renderEntity(dialog)
