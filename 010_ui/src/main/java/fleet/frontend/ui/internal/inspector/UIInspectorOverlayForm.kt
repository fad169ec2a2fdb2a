package fleet.frontend.ui.internal.inspector

import noria.NoriaContext
import noria.ui.composeContent

/** [uiInspectorOverlay] in the form compiled code calls: [builder] renders in [context]'s place, under the overlay. */
internal fun uiInspectorOverlay(context: NoriaContext, isEnabled: Boolean, model: UIInspectorModel, builder: (NoriaContext) -> Unit) =
  context.composeContent { uiInspectorOverlay(isEnabled, model) { builder(this) } }
