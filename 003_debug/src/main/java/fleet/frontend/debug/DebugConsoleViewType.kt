/*
 * Registers the debugger console as a bottom-panel tool with new and jump actions. Each open
 * creates a fresh DebugConsoleEntity in a change transaction and binds a view to it. Rendering is
 * delegated to renderDebugConsoleView for that entity.
 */
package fleet.frontend.debug

import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.ToolPosition
import fleet.frontend.navigation.Navigation
import fleet.frontend.navigation.Open
import fleet.frontend.navigation.ViewTypeBuilder
import fleet.frontend.navigation.setupToolClosingPolicy
import fleet.frontend.layout.SharedLayoutId
import fleet.kernel.change
import kotlinx.collections.immutable.persistentHashSetOf
import noria.ui.components.list.ListState

internal object DebugConsoleViewType : (ViewTypeBuilder<Unit>) -> Open<Unit> {
  override fun invoke(viewType: ViewTypeBuilder<Unit>): Open<Unit> {

    viewType.displayName = "Debugger Console"
    viewType.icon = IconKeys.terminal
    viewType.defaultPosition = ToolPosition.BottomPanel
    viewType.defaultLocation {
      defineNewAction(NewDebugConsoleAction)
      defineJumpAction(JumpToDebugConsoleAction)
      DefaultLocation {}
    }

    return viewType.Open {
      // Each open gets its own entity. The list state starts from null and an empty persistent
      // set.
      val debuggerConsoleId = change {
        new(DebugConsoleEntity::class) {
          listState = ListState(null, persistentHashSetOf())
        }
      }
      viewType.View(debuggerConsoleId) {
        // This is keyed on the entity class name, so every console view shares one layout id.
        sharedLayoutId = SharedLayoutId(DebugConsoleEntity::class.toString())
        setupToolClosingPolicy()
        // Navigating to the console does nothing beyond showing it
        navigationSupport { Navigation {} }
        Renderer {
          renderDebugConsoleView(debuggerConsoleId)
        }
      }
    }
  }
}
