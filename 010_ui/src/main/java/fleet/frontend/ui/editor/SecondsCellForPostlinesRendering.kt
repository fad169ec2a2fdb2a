/*
 * Yields the current wall-clock time in whole seconds and ignores the context.
 */
package fleet.frontend.ui.editor

import noria.NoriaContext

internal object SecondsCellForPostlinesRendering : (NoriaContext) -> Long {
  override fun invoke(context: NoriaContext): Long {
    return System.currentTimeMillis() /1000
  }
}
