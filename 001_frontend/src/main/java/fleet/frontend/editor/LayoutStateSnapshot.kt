/*
 * Reads the focus, visibility and preview state of the tab that owns the shared layout's editor,
 * or null when there is no layout or owner tab.
 */
package fleet.frontend.editor

import fleet.frontend.layout.EditorSharedLayoutEntity
import fleet.frontend.layout.isVisible
import fleet.frontend.layout.tabGroup

internal class LayoutStateSnapshot(
  private val editorSharedLayout: EditorSharedLayoutEntity,
) : () -> Triple<Boolean, Boolean, Boolean>? {
  override fun invoke(): Triple<Boolean, Boolean, Boolean>? = editorSharedLayout.editorEntity.layout?.ownerTab()?.let { tab ->
    Triple(
      first = tab.isFocused,
      second = tab.isVisible,
      third = tab.tabGroup?.preview == tab
    )
  }
}
