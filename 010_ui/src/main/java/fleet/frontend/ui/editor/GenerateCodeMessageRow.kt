/*
 * Composable row that shows a hint to press the inline AI prompt shortcut, followed by a "generate
 * code" link that runs the same action.
 */
package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.NoriaRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.ai.AiFrontendActionIds
import noria.ui.components.editor.editorTextSpec
import noria.ui.components.triggerToShortcut
import noria.ui.text.Link

internal val GenerateCodeMessageRow : @Composable NoriaRowScope.() -> Unit = {
  val shortcut = triggerToShortcut(AiFrontendActionIds.toggleInlineAiPrompt.id)
  val textSpec = editorTextSpec()
  if (shortcut != null) {
    // The non-breaking space keeps "to" on the same line as the link.
    UiText("Press $shortcut to\u00A0", color = theme[ThemeKeys.textDimmed], textSpec = textSpec)
    Link(label = "generate code", textSpec = textSpec, onClick = GenerateCodeLinkClick)
  }
}
