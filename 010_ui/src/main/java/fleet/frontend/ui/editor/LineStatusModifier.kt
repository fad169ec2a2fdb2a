/*
 * Runs a line extender's lineStatus in the given context; a null extender or lineStatus does
 * nothing.
 */
package fleet.frontend.ui.editor

import noria.NoriaContext

private class LineStatusModifier(private val lineExtender: GutterExtender.ForLine?) : (NoriaContext) -> Unit {

  override fun invoke(noriaContext: NoriaContext) {
    lineExtender?.lineStatus?.invoke(noriaContext)
  }

}
