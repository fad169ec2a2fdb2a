/*
 * Draws a floating debug toolbar for the debug sessions in the database. A remembered selection
 * starts at the first session and falls back to it once the chosen entity no longer exists. With
 * more than one session, a drop-down for switching sessions and a separator come first, then
 * action buttons for the selected session.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import fleet.common.debug.DebugSessionEntity
import fleet.compose.theme.components.FloatingToolbar
import fleet.compose.theme.components.verticalSeparator
import fleet.compose.theme.components.withTooltip
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.ui.editor.FloatingDebugPanelRenderer
import noria.NoriaContext
import noria.readNonReactive
import noria.state
import noria.ui.components.dropDownList
import noria.ui.core.boundary
import noria.ui.withModifier

internal interface FloatingDebugPanelRendererImpl: FloatingDebugPanelRenderer {
  @Composable
  override fun NoriaContext.render() {
    // With no session at all nothing is rendered, and the non-null assertions below rely on this
    // early return.
    val filteredSession = byEntityType(DebugSessionEntity::class).firstOrNull() ?: return
    val selectedDebugSession = state {
      filteredSession
    }
    // keep the current selection while its entity still exists
    selectedDebugSession.update { s -> if (exists(s!!)) s else filteredSession }
    boundary {
      FloatingToolbar {
        val allSessions = byEntityType(DebugSessionEntity::class)
        if (allSessions.size > 1) {
          // Prefers the parent's title, then the raw session id, then a placeholder when no
          // session is given.
          fun sessionName(debugSessionEntity: DebugSessionEntity?) = debugSessionEntity?.parent?.title
                    ?: (debugSessionEntity?.debugSessionId?.id?.id ?: "<not_selected>")

          withTooltip(sessionName(read(selectedDebugSession))) {
            withModifier(Modifier.padding(2.dp, 3.dp).width(160.dp)) {
              dropDownList(allSessions.toList(), selectedDebugSession) { sessionName(it) }
            }
          }
          Spacer(Modifier.width(8.dp))
          verticalSeparator(Modifier.fillMaxHeight(), color = theme[ThemeKeys.border])
          Spacer(Modifier.width(8.dp))
        }

        // The selection is non-null here because it starts as, or falls back to, an existing
        // session.
        val selected = selectedDebugSession.readNonReactive()!!
        debugActionButtons(selected)
      }
    }
  }
}
