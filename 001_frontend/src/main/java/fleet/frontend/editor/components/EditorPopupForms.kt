package fleet.frontend.editor.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpOffset

import fleet.kernel.plugins.PluginScope

import noria.NoriaContext
import noria.ui.components.PopupFocusPolicy
import noria.ui.components.editor.EditorPopup

/**
 * The form naming the focus policy [focusPolicy]: [offset] moves the popup's computed point (e.g. 8 dp left);
 * a [isTransparent] popup draws no frame of its own around [renderFn]'s content, which the popup never does here.
 */
fun <T : EditorPopupEntity> T.toEditorPopup(
  pluginScope: PluginScope,
  focusPolicy: PopupFocusPolicy,
  isTransparent: Boolean = false,
  offset: (DpOffset) -> DpOffset = { it },
  renderFn: @Composable NoriaContext.(T) -> Unit,
): EditorPopup = toEditorPopup(pluginScope, focusBehavior = focusPolicy, adjustPoint = { _, point -> offset(point) }, renderFn = renderFn)

/** The form naming the focus policy [popupFocusPolicy]. */
fun <T : EditorPopupEntity> T.toEditorPopup(
  pluginScope: PluginScope,
  popupFocusPolicy: PopupFocusPolicy,
  renderFn: @Composable NoriaContext.(T) -> Unit,
): EditorPopup = toEditorPopup(pluginScope, focusBehavior = popupFocusPolicy, renderFn = renderFn)

/** The form naming the focus policy [popupFocusPolicy]: [adjustPositionX] moves the popup's computed point; [body] draws it. */
fun <T : EditorPopupEntity> T.toEditorPopup(
  pluginScope: PluginScope,
  popupFocusPolicy: PopupFocusPolicy,
  adjustPositionX: (DpOffset) -> DpOffset,
  body: @Composable NoriaContext.(T) -> Unit,
): EditorPopup = toEditorPopup(pluginScope, focusBehavior = popupFocusPolicy, adjustPoint = { _, point -> adjustPositionX(point) }, renderFn = body)
