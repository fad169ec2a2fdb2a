package fleet.frontend.debug

import fleet.common.document.getLocation
import fleet.frontend.actions.getEditorEntity
import noria.model.ActionContext
import noria.model.ActionPresentation

// The action is only shown when the focused editor has a document with a location.
fun EvaluateExpressionPresentation(ac: ActionContext, defaultPresentation: ActionPresentation): ActionPresentation? {
  // A null editor, document or location hides the action; the location itself is discarded.
  ac.getEditorEntity()?.document?.getLocation() ?: return null
  return defaultPresentation
}
