/*
 * Draws the layers laid over an editor box: the gutter, optional scrollbar marks, an end-aligned
 * row holding the search/debug panels and the file status view, and the vertical scrollbar. The
 * class is itself a composable function of a NoriaBoxScope, and the constructor holds the states
 * each layer reads. The gutter, each panel group and the status view are each wrapped in a
 * boundary block.
 */
package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.NoriaBoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import fleet.common.document.EditorEntity
import fleet.frontend.editor.EditorRenderingSettingsKeys

import noria.Cell
import noria.NoriaContext
import noria.StateCell
import noria.memo
import noria.ui.withModifier
import noria.ui.components.editor.EditorData
import noria.ui.core.ScrollState
import noria.ui.core.boundary

/**
 * Holds shared state only. Each invocation passes these same instances to the child layers, so the
 * scroll and gutter states are shared among them.
 */
internal class EditorBoxContent(
  private val gutterSizeState: MutableState<GutterSize>,
  private val horizontalScrollState: StateCell<ScrollState>,
  private val editorDataState: State<EditorData>,
  private val verticalScrollStateModel: StateCell<ScrollState>,
  private val totalPaddingTop: State<Dp>,
  private val bottomPadding: Cell<Dp>,
  private val searchPanelView: (NoriaContext.() -> Unit)?,
  private val runDebugPanelView: (NoriaContext.() -> Unit)?,
  private val searchAndDebugPanelsCoordinates: MutableState<LayoutCoordinates?>,
  private val fileStatusAndProblemsView: NoriaContext.(ProblemsViewParams) -> Unit,
  private val editorEntity: EditorEntity,
  private val editorFocusRequester: FocusRequester,
) : @Composable (NoriaBoxScope) -> Unit {
  @Composable
  override fun invoke(boxScope: NoriaBoxScope) {

    boxScope.boundary {
      gutter(gutterSizeState, horizontalScrollState, editorDataState)
    }

    // Marks need line wrap not set to true and scrollbar marks set to exactly true; for example, a
    // missing lineWrap with scrollbarMarks true shows them, while a missing scrollbarMarks hides
    // them.
    val marksVisible = boxScope.memo {
      editorDataState.value.settings[EditorRenderingSettingsKeys.lineWrap.toEditorSettingsKey()] != true &&
      editorDataState.value.settings[EditorRenderingSettingsKeys.scrollbarMarks.toEditorSettingsKey()] == true
    }

    if (marksVisible) {
      boxScope.scrollbarMarks(editorDataState, verticalScrollStateModel, totalPaddingTop, bottomPadding)
    }

    // With Arrangement.End, the row's children sit against its end edge, and the status view comes
    // after the panels.
    boxScope.Row(
      Modifier.padding(start = 16.dp, top = 6.dp, bottom = 6.dp),
      Arrangement.End
    ) {

      // The panels' boundary is only created when at least one of the panels is provided
      if (searchPanelView != null || runDebugPanelView != null) {
        boundary {
          searchAndDebugPanels(searchAndDebugPanelsCoordinates, searchPanelView, runDebugPanelView)
        }
      }

      // Unlike the panels, the status view is composed every time. It gets the entity, the data
      // state and the focus requester.
      boundary {
        fileStatusAndProblemsView(ProblemsViewParams(editorEntity, editorDataState, editorFocusRequester))
      }
    }

    boxScope.withModifier(Modifier.padding(bottom = 1.dp)) {
      // Only an explicit true forces the scrollbar to always show. A missing setting counts as
      // false.
      verticalScrollbar(verticalScrollStateModel, memo { editorDataState.value.settings[EditorRenderingSettingsKeys.alwaysShowVerticalScrollbar.toEditorSettingsKey()] == true })
    }
  }
}
