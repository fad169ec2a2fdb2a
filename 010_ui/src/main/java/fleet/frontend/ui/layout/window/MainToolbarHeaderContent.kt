/*
 * Noria callback that renders the main toolbar layout for the window header it holds.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.layout.WindowHeaderEntity
import noria.NoriaContext

private class MainToolbarHeaderContent(val header:  WindowHeaderEntity): (NoriaContext)->Unit {
  override fun invoke(p1: NoriaContext) {
    p1.mainToolbarLayout(header)
  }

}
