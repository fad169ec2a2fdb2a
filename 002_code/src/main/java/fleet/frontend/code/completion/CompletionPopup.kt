package fleet.frontend.code.completion

import androidx.compose.runtime.Composable

import fleet.frontend.editor.components.EditorPopupEntity
import fleet.frontend.editor.components.toEditorPopup
import fleet.kernel.plugins.PluginScope

import noria.NoriaContext
import noria.ui.components.PopupFocusPolicy
import noria.ui.components.PopupPlace
import noria.ui.components.editor.EditorPopup

/** The body of a completion session's popup: the session's completion list. */
internal fun completionPopupContent(
  pluginScope: PluginScope,
  session: CompletionSessionEntity,
): @Composable NoriaContext.(CompletionSessionEntity) -> Unit = { CompletionPopupContent(this, it) }

/** What the completion popup shows above its list: nothing. */
internal val completionPopupHeader: (@Composable NoriaContext.(CompletionSessionEntity) -> Unit)? = null

/** What the completion popup shows below its list: nothing (the list's column ends with its own hints). */
internal val completionPopupFooter: (@Composable NoriaContext.(CompletionSessionEntity) -> Unit)? = null

/**
 * The popup at [offset] drawn by [renderFn] between the optional [header] and [footer], shifted left
 * by the completion list's indent (CompletionPopupOffset) so the items line up with the typed text.
 */
internal fun <T : EditorPopupEntity> T.toEditorPopup(
  pluginScope: PluginScope,
  renderFn: @Composable NoriaContext.(T) -> Unit,
  offset: Long,
  focusPolicy: PopupFocusPolicy,
  place: PopupPlace,
  header: (@Composable NoriaContext.(T) -> Unit)? = null,
  footer: (@Composable NoriaContext.(T) -> Unit)? = null,
): EditorPopup = toEditorPopup(
  pluginScope,
  offset = offset,
  focusBehavior = focusPolicy,
  position = place,
  adjustPoint = CompletionPopupOffset,
) { popup ->
  header?.invoke(this, popup)
  renderFn(popup)
  footer?.invoke(this, popup)
}
