/*
 * Chooses the theme for list items. When there is no pointer, or the pointer has no entity, the
 * current theme is patched. Otherwise the current theme is returned unchanged.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugVariableEntityPointer
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import noria.NoriaContext
import noria.model.Theme

class PatchedThemeFn(private val lastVariablePointerEntity: DebugVariableEntityPointer?) : (NoriaContext) -> Theme {
  override fun invoke(scope: NoriaContext): Theme {
    // Without a variable entity, unselected list item text uses the secondary color
    return if (lastVariablePointerEntity?.entity == null) {
      // Every value comes from the unpatched theme. Selected text is mapped to its own current
      // color, so it stays as it was.
      scope.getTheme().patch(
        ThemeKeys.listItemTextDefault to scope.getTheme()[ThemeKeys.listItemTextSecondary],
        ThemeKeys.listItemTextFocused to scope.getTheme()[ThemeKeys.listItemTextSecondary],
        ThemeKeys.listItemTextHovered to scope.getTheme()[ThemeKeys.listItemTextSecondary],
        ThemeKeys.listItemTextSelected to scope.getTheme()[ThemeKeys.listItemTextSelected]
      )
    }
    else scope.getTheme()
  }
}
