/*
 * Shows a message popup anchored at a document offset of an editor. It first closes every popup
 * attached to that editor, so the notification replaces whatever was open. It then creates a
 * SimpleEditorNotificationEntity whose anchor, point, editor, document, message and optional icon
 * are set in one block.
 */
package fleet.frontend.editor.components

import androidx.compose.ui.unit.DpOffset

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists

import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.common.document.createAnchor

import noria.model.ThemeKey

import org.jetbrains.annotations.Nls

fun ChangeScope.showEditorNotification(editor: EditorEntity,
                                        offset: Long,
                                        point: DpOffset?,
                                        @Nls(capitalization = Nls.Capitalization.Sentence) message: String,
                                        icon: ThemeKey<String>? = null) {
  // A deleted editor gets no notification, and no popups are closed.
  if (editor.exists()) {
    closeAllPopups(editor)
    val anchor: LocalAnchor = createAnchor(editor.document, offset)
    new(SimpleEditorNotificationEntity::class) {
      this.anchor = anchor
      this.point = point
      this.editor = editor
      this.document = editor.document
      this.message = message
      this.icon = icon
    }
  }
}
