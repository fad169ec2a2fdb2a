package fleet.frontend.debug

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.debugSession
import fleet.common.debug.suspension
import fleet.compose.foundation.focusBindingGroup
import fleet.frontend.layout.ToolPosition
import fleet.frontend.layout.tabGroup
import fleet.frontend.layout.toToolPosition
import fleet.frontend.localPluginScope
import fleet.frontend.navigation.ViewEntity
import fleet.kernel.saga
import noria.NoriaContext
import noria.StateCell
import noria.model.components.TreeState
import noria.ui.components.split.SplitDirection
import noria.ui.components.split.SplitState
import noria.ui.components.split.StretchPolicy
import noria.ui.components.split.splitView
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.treeModel
import noria.ui.components.tree.treeView
import noria.ui.events.HandlerScope
import noria.ui.withModifier

/** Whether the view's tab stands in the bottom panel of its window. */
internal val ViewEntity<*>.isInBottomPanel: Boolean
  get() = tabGroup?.toToolPosition() == ToolPosition.BottomPanel

/** A split of the debug view: [first] and [second] side by side or one above the other. */
@Composable
internal fun NoriaContext.DebugSplitPanel(
  direction: SplitDirection,
  stretchPolicy: StretchPolicy,
  state: StateCell<SplitState>,
  first: @Composable NoriaContext.() -> Unit,
  second: @Composable NoriaContext.() -> Unit,
) {
  splitView(direction, stretchPolicy, null, state, null) {
    first(null, null) { first() }
    second(null, null) { second() }
  }
}

/**
 * The threads of the session of the process selected in the debug view, and beside them the
 * variables of its active frame (a placeholder while the session runs). Empty while the selected
 * process has no debug session.
 */
@Composable
internal fun NoriaContext.ThreadsDebugView(
  debugViewEntity: DebugViewEntity,
  threadsTreeState: StateCell<TreeState>,
  isInBottomPanel: Boolean,
  viewEntity: ViewEntity<*>,
) {
  val debugSession = debugViewEntity.selectedRunNode?.debugSession ?: return
  val (stretchPolicy, splitState) = initDebugViewSplitState(
    debugViewEntity,
    key = if (isInBottomPanel) DebugSplitKeys.ProcessesToThreadsHorizontal else DebugSplitKeys.ProcessesToThreadsVertical,
    initialRatio = 0.3f,
  )
  DebugSplitPanel(
    direction = if (isInBottomPanel) SplitDirection.HORIZONTAL else SplitDirection.VERTICAL,
    stretchPolicy = stretchPolicy,
    state = splitState,
    first = {
      ThreadsView(viewEntity, threadsTreeState, debugSession, Modifier.focusBindingGroup(DebugViewFocusPlace.Threads))
    },
    second = {
      if (debugSession.suspension == null) {
        noSuspensionPlaceholder(debugSession)
      }
      else {
        VariablesView(viewEntity, debugSession, Modifier.focusBindingGroup(DebugViewFocusPlace.Watches))
      }
    },
  )
}

/**
 * The stacks of the session's suspension and their frames; selecting a frame makes it the active
 * frame of the session in [viewEntity].
 */
@Composable
internal fun NoriaContext.ThreadsView(
  viewEntity: ViewEntity<*>,
  threadsTreeState: StateCell<TreeState>,
  debugSession: DebugSessionEntity,
  modifier: Modifier = Modifier,
) {
  val pluginScope = getCurrent(localPluginScope)
  val root = TreeItem<Any>(
    key = Unit,
    item = debugSession,
    hasChildren = true,
    autoExpand = true,
    selectable = false,
    children = RootTreeItems(debugSession),
  )
  val selectionHandler = TreeModelSelectionHandler(pluginScope, viewEntity, debugSession)
  val model = treeModel(
    rootTreeItem = root,
    treeState = threadsTreeState,
    onSelect = { selected -> selectionHandler(HandlerScope, selected) },
  )
  withModifier(modifier) { treeView(model) }
}
