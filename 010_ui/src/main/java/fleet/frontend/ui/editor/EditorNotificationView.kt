/*
 * Draws editor popups from entity state: one composable picks a single notice, by priority, from a
 * document file's load error, save error or disk conflict, or from a pending open-project request.
 * Its buttons start sagas or async changes that reload, save, clear the error or settle the
 * request, and the next composition shows whatever the entities then hold. A contribution also
 * registers a renderer that turns simple notification entities into popups showing an optional
 * icon beside wrapped text.
 */
package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.exists
import fleet.api.IOError
import fleet.api.OpenMode
import fleet.api.name
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity
import fleet.common.document.documentFileId
import fleet.common.document.maybeShared
import fleet.common.document.reload
import fleet.common.fs.activate
import fleet.compose.theme.components.GhostButton
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.PrimaryButton
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.popupModifier
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.compose.theme.ui.ShadowSize
import fleet.frontend.document.findDocumentApi
import fleet.frontend.document.plainSaveFile
import fleet.frontend.editor.components.SimpleEditorNotificationEntity
import fleet.frontend.editor.components.toEditorPopup
import fleet.frontend.editorPopupRenderer
import fleet.frontend.icons.IconKeys
import fleet.frontend.localPluginScope
import fleet.frontend.smartMode.OpenProjectRequestEntity
import fleet.frontend.util.fileError
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.saga
import noria.NoriaContext
import noria.ui.components.PopupFocusPolicy
import noria.ui.components.mouseBlocker

/**
 * Only the first matching case renders, in the order load error, save error, conflict,
 * open-project request; for example, a file with both a save error and a conflict shows only the
 * save error. If no case matches, the outer popup row is still emitted, with nothing inside it.
 */
@Composable
fun NoriaContext.editorIOProblemsNotification(
  document: DocumentEntity,
  documentFile: DocumentFileEntity,
  openProjectRequestEntity: OpenProjectRequestEntity?
) {
  Row(modifier = Modifier.padding(top = 4.dp)
    .then(popupModifier(ThemeKeys.popupBackground, shadow = with(ShadowSize) { medium }).mouseBlocker())) {
    Row(verticalAlignment = Alignment.CenterVertically) {

      val conflict = documentFile.conflict
      val loadError = documentFile.loadError
      val saveError = documentFile.saveError
      // The scope is read here, during composition, because the click handlers run later and need
      // it to launch sagas and changes.
      val scope = localPluginScope.current

      when {
        loadError != null -> {
          //a missing file is reported only in distraction-free mode
          if (loadError !is IOError.FileNotFound || distractionFreeModeEnabled()) {
            EditorNotificationWithIconButton {
              UiText("Cannot load ${documentFile.fileAddress.name}: ${fileError(loadError)}")
              Spacer(Modifier.width(6.dp))
              // The reload goes through the document API found for the file's address, and the
              // file is identified by its document file id.
              GhostButton(IconKeys.reload, onClick = {
                scope.saga(documentFile) {
                  findDocumentApi(documentFile.fileAddress).reload(documentFile.documentFileId())
                }
              })
            }
          }
        }
        saveError != null -> {
          EditorNotificationWithIconButton {
            UiText("Cannot save ${documentFile.fileAddress.name}: ${fileError(saveError)}")
            Spacer(Modifier.width(6.dp))
            // Closing only clears saveError inside maybeShared and retries nothing, so the next
            // composition falls through to the conflict or project checks.
            GhostButton(IconKeys.close, onClick = {
              scope.changeAsync {
                documentFile.maybeShared {
                  documentFile.saveError = null
                }
              }
            })
          }
        }
        conflict != null -> {
          Row(Modifier.padding(horizontal = 12.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            UiText("File has been changed on disk")
            Spacer(Modifier.width(12.dp))
            // Overwrite saves the current document with OpenMode.Create and ignoreConflicts set,
            // so the pending conflict does not stop the write.
            PrimaryButton(text = "Overwrite", onClick = {
              scope.saga {
                plainSaveFile(document, documentFile, OpenMode.Create, ignoreConflicts = true)
              }
            })
            Spacer(Modifier.width(12.dp))
            PrimaryButton(text = "Reload", onClick = {
              scope.changeAsync {
                // The conflict is read again inside the change because the file entity may be
                // gone, or the conflict resolved, between rendering and the click; the reload then
                // uses the disk-side hash and content.
                val actualConflict = documentFile.conflict
                if (documentFile.exists() && actualConflict != null) {
                  reload(document, actualConflict.theirsHash, actualConflict.theirs)
                }
              }
            })
          }
        }
        // An ignored request stays in the database, but this prompt no longer shows for it.
        openProjectRequestEntity != null && !openProjectRequestEntity.ignored -> {
          Row(Modifier.padding(horizontal = 12.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            UiText("Open ${openProjectRequestEntity.configuratorId.id} Project")
            Spacer(Modifier.width(12.dp))
            PrimaryButton(text = "Open", onClick = {
              scope.saga(openProjectRequestEntity) {
                change {
                  // Activating the shared project root and deleting the request happen in one
                  // change, so the prompt goes away together with the activation.
                  openProjectRequestEntity.sharedProjectRootEntity.activate(this)
                  delete(openProjectRequestEntity)
                }
              }
            })
            Spacer(Modifier.width(12.dp))
            PrimaryButton(text = "Ignore", onClick = {
              scope.saga(openProjectRequestEntity) {
                change {
                  openProjectRequestEntity.ignored = true
                }
              }
            })
          }
        }
      }
    }
  }
}

/**
 * Pads the row less at the end and vertically than the conflict and project rows do, and centres
 * the text and icon button vertically.
 */
@Composable
private fun NoriaContext.EditorNotificationWithIconButton(content: @Composable NoriaContext.() -> Unit) {
  Row(Modifier.padding(start = 12.dp, end = 8.dp, top = 4.dp, bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
    content()
  }
}

/**
 * Popups built here are non-focusable and do not close on a click outside them.
 */
fun ContributionScope.editorNotificationsPopupView() {
  editorPopupRenderer(SimpleEditorNotificationEntity::class) { notificationEntity ->
    notificationEntity.toEditorPopup(this, focusBehavior = PopupFocusPolicy.NonFocusable, triggerCloseOnOutsideClick = false) {
      simpleEditorNotificationView(it)
    }
  }
}

@Composable
private fun NoriaContext.simpleEditorNotificationView(
  notification: SimpleEditorNotificationEntity,
) {
  val icon = notification.icon
  // Width is capped at 400dp and the message uses a multiline style, so long text wraps instead of
  // widening the popup.
  Row(modifier = popupModifier(ThemeKeys.popupBackground, shadow = with(ShadowSize) { medium })
    .widthIn(max = 400.dp)
    .padding(12.dp), verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.spacedBy(4.dp)
  ) {
    // With no icon set, the row holds only the message.
    if (icon != null) {
      Icon(
        key = icon,
      )
    }
    UiText(
      text = notification.message,
      style = NoriaParagraphStyle.multiline)
  }
}
