/*
 * Renders debug-value popups in two forms. debugValuePopupContent nests DebugValuePopup inside a
 * scroll, a padded column with the popup background, and a Resizable container whose starting size
 * comes from durable per-user state. DebugValuePopupContent implements (NoriaContext) -> Unit, so
 * an instance can be passed directly as content. When invoked, it draws a link labeled with the
 * action's text. Clicks go to a DebugValueLinkClickHandler.
 */
package fleet.frontend.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import fleet.common.debug.DebugEntity
import fleet.compose.theme.Edge
import fleet.compose.theme.defaultPopupModifier
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.layout.Resizable
import fleet.compose.theme.theme
import fleet.frontend.ui.db.durableState
import fleet.frontend.user.currentUser
import fleet.kernel.plugins.PluginScope
import fleet.protocol.debug.DebugValuePresentation
import fleet.protocol.debug.DebugVariableAction
import fleet.util.enumSetOf
import noria.NoriaContext
import noria.StateCell
import noria.ui.components.scroll
import noria.ui.text.Link

// Scrollable popup body for a debug value, resizable at its start and end edges.
internal fun NoriaContext.debugValuePopupContent(
  presentation: DebugValuePresentation,
  entity: DebugEntity,
  title: String,
) {
  scroll {
    Column(
      Modifier.padding(8.dp)
        .then(defaultPopupModifier)
        .background(color = theme[ThemeKeys.backgroundPrimary])) {
      // The popup size is kept per user across sessions.
      val proposedSize = durableState(currentUser(), "debugValuePopup") { null as DpSize? }
      Resizable(
        initialSize = proposedSize,
        enabledEdges = enumSetOf(Edge.Start, Edge.End),
      ) {
        DebugValuePopup(
          title = title,
          presentation = presentation,
          entity = entity,
        )
      }
    }
  }
}

/**
 * Holds its constructor values only so it can build the link's click handler each time it is
 * invoked.
 */
internal class DebugValuePopupContent(
  private val action: DebugVariableAction.RunDebugVariableAction,
  private val popupIsShown: StateCell<Boolean>,
  private val pluginScope: PluginScope,
  private val entity: DebugEntity,
) : (NoriaContext) -> Unit {
  override fun invoke(popupContext: NoriaContext) {
    // A fresh handler is made on each invocation and is given the popup visibility cell, plugin
    // scope and entity.
    popupContext.Link(
      text = action.linkText,
      onClick = DebugValueLinkClickHandler(action, popupIsShown, pluginScope, entity),
    )
  }
}
