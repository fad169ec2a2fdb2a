/*
 * Works out which part of a tab group holds focus. It is Header only when the existing active tab
 * has headerFocused set and the header is visible, and Content otherwise.
 */
package fleet.frontend.ui.tabs

import com.jetbrains.rhizomedb.takeIfExists
import fleet.common.settings.querySettingsKey
import fleet.frontend.editor.EditorSettingsKeys
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.headerFocused
import fleet.frontend.ui.editor.distractionFreeModeEnabled
import noria.ReadScope

internal class TabGroupFocusReader(private val tabGroup: TabGroupEntity) : (ReadScope) -> TabGroupViewFocus? {
  override fun invoke(read: ReadScope): TabGroupViewFocus? {
    val tabEntity = tabGroup.takeIfExists()?.active?.let { it as? TabEntity }?.takeIfExists()

    // The header can only hold focus while tabs are shown
    val headerVisible = !distractionFreeModeEnabled() && querySettingsKey(EditorSettingsKeys.showTabs)
    // A missing group, or an active entity that is not a tab, gives null here, so the result is
    // Content.
    return if (tabEntity?.headerFocused == true && headerVisible) {
      TabGroupViewFocus.Header
    }
    else TabGroupViewFocus.Content
  }
}
