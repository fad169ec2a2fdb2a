/*
 * Wraps a snippet popup entity as an editor popup that closes when it loses focus and draws its
 * content with snippetsPopup.
 */
package fleet.frontend.code.snippets

import androidx.compose.ui.unit.dp
import fleet.frontend.editor.components.toEditorPopup
import fleet.kernel.plugins.PluginScope
import noria.ui.components.PopupFocusPolicy
import noria.ui.components.editor.EditorPopup

/**
 * Runs with the plugin scope as receiver and passes that scope on to toEditorPopup.
 */
internal val snippetsPopupView: PluginScope.(SnippetPopupEntity) -> EditorPopup? = { entity ->
  entity.toEditorPopup(
    pluginScope = this,
    popupFocusPolicy = PopupFocusPolicy.CloseOnUnfocus,
    // Shift the popup slightly to the left.
    adjustPositionX = { pos -> pos.copy(x = pos.x - 4.dp) },
    body = { e: SnippetPopupEntity -> snippetsPopup(e) }
  )
}
