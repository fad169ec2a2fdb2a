/*
 * Box content that places a sticky button whose content adds the tool button for the tab group.
 */
package fleet.frontend.ui.tabs

import androidx.compose.foundation.layout.BoxScope

import fleet.frontend.layout.TabGroupEntity

internal class StickyAddToolBoxContent(
  private val tabGroup: TabGroupEntity,
) : (BoxScope) -> Unit {
  override fun invoke(box: BoxScope) {
    box.stickyButton(
      AddToolStickyButtonContent(tabGroup),
    )
  }
}
