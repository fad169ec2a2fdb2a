/*
 * Bridges popup entities in the database to the UI's EditorPopup. toEditorPopup copies the
 * entity's popupKey and point, makes the entity the action owner and renders it through renderFn.
 * closeAllPopupsExcept finds every EditorPopupEntity whose editor attribute refers to the given
 * editor and calls close on each one the predicate rejects. closeAllPopups uses a predicate that
 * rejects all of them.
 */
package fleet.frontend.editor.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpOffset

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.common.document.EditorEntity
import fleet.kernel.plugins.PluginScope

import noria.NoriaContext
import noria.model.ActionOwnerData
import noria.ui.components.PopupDirection
import noria.ui.components.PopupFocusPolicy
import noria.ui.components.PopupPlace
import noria.ui.components.editor.EditorPopup

fun <T: EditorPopupEntity> T.toEditorPopup(
  pluginScope: PluginScope,
  onCloseRequested: () -> Boolean = {
    pluginScope.changeAsync {
      close(this)
    }
    true
  },
  offset: Long = anchor.offset,
  focusBehavior: PopupFocusPolicy = PopupFocusPolicy.Modal,
  position: PopupPlace = PopupPlace.Bottom,
  triggerCloseOnOutsideClick: Boolean = false,
  postlinePopup: Boolean = false,
  consumePointerInputEvents: Boolean = true,
  adjustPoint: (NoriaContext, DpOffset) -> DpOffset = { _, point -> point },
  renderFn: @Composable NoriaContext.(T) -> Unit
): EditorPopup {
  return EditorPopup(
    offset = offset,
    popupKey = popupKey,
    popupOwner = ActionOwnerData.ActionOwner(this),
    onCloseRequested = onCloseRequested,
    focusPolicy = focusBehavior,
    place = position,
    point = point,
    adjustPoint = adjustPoint,
    direction = if (postlinePopup) PopupDirection.RightToLeft else PopupDirection.LeftToRight,
    triggerCloseOnOutsideClick = triggerCloseOnOutsideClick,
    postlinePopup = postlinePopup,
    consumePointerInputEvents = consumePointerInputEvents,
    content = { renderFn(this, this@toEditorPopup) }
  )
}

fun ChangeScope.closeAllPopups(editor: EditorEntity) {
  closeAllPopupsExcept(editor) { false }
}

fun ChangeScope.closeAllPopupsExcept(editor: EditorEntity, predicate: (EditorPopupEntity) -> Boolean) {
  if (editor.exists()) {
    // all popups attached to the editor, except those matched by the predicate
    val popups = lookupImpl(DbContext.threadBound.impl, EditorPopupEntity::editor, editor, EditorPopupEntity::class)
    // Popups the predicate matches are kept. With `{ false }` none match, so every popup of the
    // editor is closed.
    for (popup in popups.filterNot(predicate)) {
      popup.close(this)
    }
  }
}
