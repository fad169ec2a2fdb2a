/*
 * Stacks the optional search panel and run/debug panel in a right-aligned column, each in its own
 * focus binding group, and publishes the column's layout coordinates through shared mutable state.
 * The coordinates are refreshed on each global layout pass and reset to null when this content
 * leaves composition.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import fleet.compose.foundation.focusBindingGroup
import fleet.frontend.editor.EditorLayoutFocusPlace
import noria.NoriaContext
import noria.ui.core.boundary
import noria.ui.withModifier

@Composable
internal fun NoriaContext.searchAndDebugPanelsBoundary(
  searchAndDebugPanelsCoordinates: MutableState<LayoutCoordinates?>,
  searchPanelView: (NoriaContext.() -> Unit)?,
  runDebugPanelView: (NoriaContext.() -> Unit)?,
) {
  Column(
    Modifier
      .onGloballyPositioned {
        // Overwritten on every positioning pass, so readers of this state always see the latest
        // placement.
        searchAndDebugPanelsCoordinates.value = it
      }
      .padding(end = 6.dp),
    horizontalAlignment = Alignment.End,
    verticalArrangement = Arrangement.spacedBy(6.dp)
  ) {
    searchPanelView?.let {
      withModifier(Modifier.focusBindingGroup(EditorLayoutFocusPlace.SearchPanel)) {
        searchPanelView()
      }
    }
    runDebugPanelView?.let {
      withModifier(Modifier.focusBindingGroup(EditorLayoutFocusPlace.DebugPanel)) {
        // Only the run/debug panel is wrapped in a boundary; the search panel renders directly in
        // the column.
        boundary {
          runDebugPanelView()
        }
      }
    }
  }

  // Keyed on Unit, so it is set up once; disposal clears the coordinates so stale values don't
  // outlive the panels.
  DisposableEffect(Unit) {
    object : DisposableEffectResult {
      override fun dispose() {
        searchAndDebugPanelsCoordinates.value = null
      }
    }
  }
}
