/*
 * Runs a line extender's extension in the given context; a null extender or extension does
 * nothing.
 */
package fleet.frontend.ui.editor

import noria.NoriaContext

private class LineExtensionModifier(private val lineExtender: GutterExtender.ForLine?) : (NoriaContext) -> Unit {

  override fun invoke(noriaContext: NoriaContext) {
    lineExtender?.extension?.invoke(noriaContext)
  }

}
