/*
 * Sets up the Debug tool view type: its name and icon, a right-panel default position, the new and
 * jump actions, and a default location with no stack or frame. Each open builds a DebugViewEntity
 * with empty list and tree states. It then makes a navigation closure bound to that entity, runs
 * it once for the opened location, and registers it so later navigations use it too. The view
 * renders the entity with the value read from its handle.
 */
package fleet.frontend.debug

import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.SharedLayoutId
import fleet.frontend.layout.ToolPosition
import fleet.frontend.navigation.Navigation
import fleet.frontend.navigation.Open
import fleet.frontend.navigation.ViewTypeBuilder
import fleet.frontend.navigation.setupToolClosingPolicy
import fleet.kernel.change
import kotlinx.collections.immutable.persistentHashSetOf
import noria.model.components.TreePath
import noria.model.components.TreeState
import noria.model.components.select
import noria.ui.components.list.ListState

internal object DebugViewTypeConfig : (ViewTypeBuilder<DebugViewLocation>) -> Open<DebugViewLocation> {
    override fun invoke(viewType: ViewTypeBuilder<DebugViewLocation>): Open<DebugViewLocation> = viewType.run {
        displayName = "Debug"
        icon = IconKeys.debugger
        defaultPosition = ToolPosition.RightPanel
        defaultLocation {
            defineNewAction(NewDebugViewAction)
            defineJumpAction(JumpToDebugViewAction)
            DefaultLocation { DebugViewLocation() }
        }

        // Each open creates a new entity, whose threads tree then goes to the opened location's frame
        // (a stop opens the view on its frame) as a later navigation to a location does.
        Open { openedLocation ->
            val entity = change {
                new(DebugViewEntity::class) {
                    processesListState = ListState(null, persistentHashSetOf())
                    threadsTreeState = TreeState(null, persistentHashSetOf())
                }
            }
            val navigation = { location: DebugViewLocation ->
                    Navigation {
                        // The threads tree root is keyed by Unit, a stack path sits under the
                        // root, and a frame path sits under the stack path. A frame id with no
                        // stack id therefore gives a frame path whose parent is null.
                        val rootPath = TreePath(Unit, null)
                        val stackPath = location.debugStackId?.let { TreePath(location.debugStackId, rootPath) }
                        val framePath = location.debugStackFrameId?.let { TreePath(location.debugStackFrameId, stackPath) }
                        if (stackPath == null && framePath == null) return@Navigation
                        // Move the threads tree cursor to the requested frame, or else to its stack
                        change {
                            if (framePath != null) {
                                // Comparing the cursor first skips the write when the cursor
                                // already points at the frame.
                                if (entity.threadsTreeState.cursor != framePath) entity.threadsTreeState = entity.threadsTreeState.select(framePath)
                            }
                            else if (stackPath != null && entity.threadsTreeState.cursor != stackPath) {
                                entity.threadsTreeState = entity.threadsTreeState.select(stackPath)
                            }
                        }
                    }
            }
            with(navigation(openedLocation)) { navigate() }
            View(entity) { handle ->
                sharedLayoutId = SharedLayoutId(DebugViewEntity::class.toString())
                setupToolClosingPolicy()
                navigationSupport(navigation)
                Renderer {
                    renderDebugViewEntity(entity, handle.get())
                }
            }
        }
    }
}
