package fleet.frontend.debug

import fleet.common.run.api.RunNodeEntity
import fleet.kernel.plugins.PluginScope

import kotlinx.coroutines.launch

import noria.ui.events.HandlerScope

// Opens the debug console notebook of the process when exactly one is selected.
internal class ProcessesListSelection(private val scope: PluginScope) : (HandlerScope, List<RunNodeEntity>) -> Unit {
  override fun invoke(listModel: HandlerScope, selected: List<RunNodeEntity>) {
    // Zero or several selected processes open nothing; only a single selection opens its notebook.
    val entity = selected.singleOrNull() ?: return
    scope.launch {
      selectNotebookInDebugConsole(entity)
    }
  }
}
