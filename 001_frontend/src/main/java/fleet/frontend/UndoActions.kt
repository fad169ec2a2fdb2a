/*
 * Registers an internal diagnostic tool view, placed in the right panel by default, that shows the
 * edit log of the current editor's document. When the view is rendered it picks an editor and
 * reads that document's edit log. It then draws one row per logged operation: deleted text struck
 * through, inserted text plain, and retained lengths in gray. Newlines are escaped so each piece
 * of text stays on one line.
 */
package fleet.frontend

import andel.operation.Op
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.takeIfExists
import fleet.compose.theme.components.UiText
import fleet.compose.theme.text.NoriaTextDecoration
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.layout.ToolPosition
import fleet.frontend.layout.lastFocusedView
import fleet.frontend.layout.lastShownView
import fleet.frontend.navigation.editorViewTypeId
import fleet.frontend.navigation.viewType
import fleet.kernel.plugins.ContributionScope
import fleet.navigation.common.api.ViewTypeId
import kotlinx.serialization.builtins.serializer

fun ContributionScope.undoDiagnosticActions() {
  viewType(ViewTypeId("edit-log-history"), Unit.serializer()) {
    displayName = "Edit Log"
    defaultPosition = ToolPosition.RightPanel
    navigateAcrossTabGroups = true
    defaultLocation {
      // Makes the internal mode data key a requirement of this default location.
      required(FleetDataKeys.internalMode)
      defineNewAction()
      defineJumpAction()
      DefaultLocation {}
    }

    // Built once for the view type and shared by the deleted-text part of every replace entry.
    val strikethrough = NoriaTextDecoration(
      style = NoriaTextDecoration.Style.SOLID,
      position = NoriaTextDecoration.Position.THROUGH
    )

    Open {
      View {
        Renderer {
          // Prefer the focused editor, otherwise fall back to the last shown one
          val lastFocused = (lastFocusedView(editorViewTypeId)?.userEntity as EditorLayoutEntity?)
            ?.takeIfExists()
            ?.editor
            ?.takeIf { editorEntity -> editorEntity.focused }
          // Taken regardless of focus, so it is the fallback when the last focused editor has lost
          // focus or no longer exists.
          val lastShown = (lastShownView(editorViewTypeId)?.userEntity as EditorLayoutEntity?)
            ?.takeIfExists()
            ?.editor
          val editor = lastFocused ?: lastShown
          Column {
            if (editor != null) {
              val editLog = editor.document.editLogEntity.editLog
              if (editLog.operations.isEmpty()) {
                UiText("Edit log is empty")
              }
              else {
                // Each operation gets its own row, with its ops laid out left to right.
                editLog.operations.map { operation ->
                  Row {
                    operation.ops.mapNotNull { op ->
                      when (op) {
                        is Op.Replace -> {
                          // A replace of "a\nb" by "c" shows a\nb struck through, followed by c.
                          Row {
                            Row {
                              UiText(
                                op.delete.escapeNewLines(),
                                decoration = strikethrough
                              )
                              Spacer(Modifier.width(4.dp))
                            }.takeIf { op.delete.isNotEmpty() }
                            Row {
                              UiText(op.insert.escapeNewLines())
                              Spacer(Modifier.width(4.dp))
                            }.takeIf { op.insert.isNotEmpty() }
                          }
                        }

                        is Op.Retain -> Row {
                          // Only the number of kept characters is shown, not the text itself.
                          UiText(op.len.toString(), color = Color.Gray)
                          Spacer(Modifier.width(4.dp))
                        }.takeIf { op.len > 0 }
                      }
                    }
                  }
                }
              }
            } else {
              UiText("No editor selected")
            }
          }
        }
      }
    }
  }
}

/**
 * Each line feed becomes a backslash followed by n, so "x\ny" displays as x\ny; carriage returns
 * are left unchanged.
 */
fun String.escapeNewLines(): String = replace("\n", "\\n")
