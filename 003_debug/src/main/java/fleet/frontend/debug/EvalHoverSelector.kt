/*
 * Returns whatever hoverable kind evalHoverSelector yields, null included.
 */
package fleet.frontend.debug

import noria.model.components.editor.HoverableKind

fun EvalHoverSelector(): HoverableKind? {
  return evalHoverSelector()
}
