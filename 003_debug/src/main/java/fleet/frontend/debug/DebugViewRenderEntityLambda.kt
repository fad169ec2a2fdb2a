/*
 * Builds the debug view as nested splits. The outer first side holds an inner split, with a
 * toolbar and process list on one side and the threads of the selected run node's debug session on
 * the other. The outer second side shows that session's variables, or a placeholder when it is not
 * suspended. Each pane reads debugViewEntity.selectedRunNode on its own and renders nothing when
 * no node is selected or the node has no debug session.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import fleet.common.debug.debugSession
import fleet.common.debug.suspension
import fleet.common.run.api.RunNodeEntity
import fleet.compose.foundation.focusBindingGroup
import fleet.frontend.navigation.ViewEntity
import noria.NoriaContext
import noria.StateCell
import noria.ui.components.split.SplitDirection
import noria.ui.components.split.SplitState
import noria.ui.components.split.StretchPolicy
import noria.ui.components.split.splitView

/**
 * Captures the split settings and entities when it is built, and invoking it with a NoriaContext
 * renders the whole view from those fixed values.
 */
internal class DebugViewRenderEntityLambda(private val firstSplitDirection: SplitDirection,
                                           private val splitStretchPolicy: StretchPolicy,
                                           private val splitState: StateCell<SplitState>,
                                           private val debugViewEntity: DebugViewEntity,
                                           private val isInBottomPanel: Boolean,
                                           private val processesWithDebugSession: List<RunNodeEntity>,
                                           private val viewEntity: ViewEntity<*>) : (NoriaContext) -> Unit {
    override fun invoke(withModifier: NoriaContext) {
        val direction = firstSplitDirection
        val policy = splitStretchPolicy
        val cell = splitState
        // Processes and threads on the first side, variables of the selected session on the second
        withModifier.splitView(direction, policy, null, cell, null) {
            first(null, null) {
                // Bottom-panel and other placements use different split keys, so each orientation
                // keeps its own stored split state. The returned pair holds the stretch policy
                // first and the state second.
                val pair = initDebugViewSplitState(debugViewEntity, if (isInBottomPanel) DebugSplitKeys.ProcessesToThreadsHorizontal else DebugSplitKeys.ProcessesToThreadsVertical, 0.3f)
                val innerSplitStretchPolicy = pair.first
                val innerSplitState = pair.second
                // The inner split is horizontal in the bottom panel and vertical elsewhere.
                val innerDirection = if (isInBottomPanel) SplitDirection.HORIZONTAL else SplitDirection.VERTICAL
                splitView(innerDirection, innerSplitStretchPolicy, null, innerSplitState, null) {
                    first(null, null) {
                        val modifier = Modifier.Companion.fillMaxWidth()
                        Column(modifier, null, null, true) {
                            // Each area gets a distinct DebugViewFocusPlace value (toolbar,
                            // sessions, threads, watches), so focus bindings can tell the areas
                            // apart.
                            ProcessesDebugViewToolbar(debugViewEntity, Modifier.focusBindingGroup(DebugViewFocusPlace.Toolbar))
                            val list = processesWithDebugSession
                            // The process list's state cell comes from debugViewEntity, so its
                            // state belongs to this debug view and is not local to this call.
                            val processListCell = processListState(debugViewEntity)
                            ProcessesDebugView(list, processListCell, Modifier.focusBindingGroup(DebugViewFocusPlace.Sessions).fillMaxHeight())
                        }
                    }
                    second(null, null) {
                        // Reads the selection separately from the outer second pane, so this pane
                        // stays empty when nothing is selected or the node has no debug session.
                        val selectedRunNode = debugViewEntity.selectedRunNode
                        if (selectedRunNode != null) {
                            val debugSession = selectedRunNode.debugSession
                            if (debugSession != null) {
                                val threadsCell = threadsTreeState(debugViewEntity)
                                ThreadsView(viewEntity, threadsCell, debugSession, Modifier.focusBindingGroup(DebugViewFocusPlace.Threads))
                            }
                        }
                    }
                }
            }
            second(null, null) {
                val selectedRunNode = debugViewEntity.selectedRunNode
                if (selectedRunNode != null) {
                    val debugSession = selectedRunNode.debugSession
                    if (debugSession != null) {
                        // VariablesView is rendered only while the session has a suspension; a
                        // session that is running or not yet stopped gets the placeholder instead.
                        if (debugSession.suspension == null) {
                            noSuspensionPlaceholder(debugSession)
                        } else {
                            VariablesView(viewEntity, debugSession, Modifier.focusBindingGroup(DebugViewFocusPlace.Watches))
                        }
                    }
                }
            }
        }
    }
}
