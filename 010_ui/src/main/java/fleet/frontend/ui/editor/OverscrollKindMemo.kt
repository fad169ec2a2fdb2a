/*
 * Derives the editor's overscroll kind from its rendering settings each time it is invoked with a
 * Noria context.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.State

import fleet.frontend.editor.EditorRenderingSettingsKeys

import noria.NoriaContext
import noria.ui.components.editor.EditorData

internal class OverscrollKindMemo(private val editorData: State<EditorData>) : (NoriaContext) -> OverscrollKind {
  override fun invoke(memo: NoriaContext): OverscrollKind {
    // The setting is matched against OverscrollKind by enum name, so a missing value or one that
    // matches no name falls back to Fixed.
    val overscrollKindString = editorData.value.settings[EditorSettingsKey(EditorRenderingSettingsKeys.overscrollKind)] as String?
    return OverscrollKind.values().firstOrNull { it.name == overscrollKindString } ?: OverscrollKind.Fixed
  }
}
