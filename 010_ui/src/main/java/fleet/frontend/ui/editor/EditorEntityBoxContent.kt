/*
 * Renders an editor entity inside a box. It builds the editor model once per box scope, keeps
 * cells for the scrollable editor data and the status bar data, and hands both cells to the
 * scrollable editor content through a cell consumer. Alongside that it watches the box's focus
 * state and registers a destroy handler, both bound to the plugin scope and the editor entity.
 * Notifications for the editor are then laid out in a box matched to the parent's size.
 */
package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.NoriaBoxScope

import androidx.compose.runtime.remember

import androidx.compose.runtime.Composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import fleet.common.document.EditorEntity
import fleet.compose.foundation.FocusBinding
import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.rememberCell
import fleet.frontend.editor.EditorLayoutFocusPlace
import fleet.kernel.plugins.PluginScope
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.StateCell
import noria.model.components.editor.EditorSettingsDomain
import noria.observe
import noria.onDestroy
import noria.ui.components.FocusTargetScope
import noria.ui.components.editor.EditorData
import noria.ui.core.ScrollState
import noria.ui.core.focusState

/**
 * Holds everything the editor box needs as constructor values, so one instance can be invoked as a
 * composable over a box scope. The editorEntity value feeds the status bar, focus and destroy
 * wiring, while editor feeds the model, the content and the notifications.
 */
class EditorEntityBoxContent(private val editorData: State<EditorData>,
                             private val horizontalScrollState: StateCell<ScrollState>,
                             private val verticalScrollState: StateCell<ScrollState>,
                             private val editorEntity: EditorEntity,
                             private val settings: BoundedOpenMap<EditorSettingsDomain, Any>,
                             private val focusBinding: FocusBinding<EditorLayoutFocusPlace>,
                             private val editor: EditorEntity,
                             private val searchPanelView: NoriaContext.() -> Unit,
                             private val templateChooserView: FocusTargetScope.() -> Unit,
                             private val runDebugPanelView: NoriaContext.() -> Unit,
                             private val stickyLinesView: NoriaContext.(StickyLinesParams) -> Unit,
                             private val fileStatusAndProblemsView: NoriaContext.(ProblemsViewParams) -> Unit,
                             private val pluginScope: PluginScope): @Composable (NoriaBoxScope) -> Unit {
  @Composable
  override fun invoke(p1: NoriaBoxScope) {
    run {
      // Keyed on the box scope, so the model is built again only when a different scope is passed,
      // not on every recomposition; allInformation is passed as false.
      val editorModel = remember(p1) {
        run {
          editorModel(editor, pluginScope, allInformation = false)
        }
      }
      val editorDataWithScrollCell = rememberCell(p1, EditorDataWithScrollCell(editorData, horizontalScrollState, verticalScrollState))
      val statusBarDataCell = rememberCell(p1, StatusBarDataCell(editorEntity, settings))
      observe(p1, focusState(p1), FocusStateObserver(pluginScope, editorEntity))
      onDestroy(p1, DestroyHandler(pluginScope, editorEntity))
      val content: @Composable (NoriaContext, State<EditorData>, State<EditorStatusBarData>) -> Unit = { context, editorData, statusBarData ->
        EditorScrollableEditorContent(editorModel, focusBinding, editor, searchPanelView, templateChooserView, runDebugPanelView, stickyLinesView, fileStatusAndProblemsView)(context, editorData, statusBarData)
      }
      CellConsumer(p1, editorDataWithScrollCell, statusBarDataCell, content)
    }
    Box(p1, with(p1) { Modifier.matchParentSize() }, propagateMinConstraints = true, content = { EditorNotificationsBox(editor, settings)(this) })
  }

}
