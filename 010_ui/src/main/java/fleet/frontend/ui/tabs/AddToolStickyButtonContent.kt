/*
 * Content for a sticky button: calls addToolButton on the given context with the stored tab group.
 */
package fleet.frontend.ui.tabs

import fleet.frontend.layout.TabGroupEntity

import noria.NoriaContext

internal class AddToolStickyButtonContent(
  private val tabGroup: TabGroupEntity,
) : (NoriaContext) -> Unit {
  override fun invoke(stickyButton: NoriaContext) {
    stickyButton.addToolButton(tabGroup)
  }
}
