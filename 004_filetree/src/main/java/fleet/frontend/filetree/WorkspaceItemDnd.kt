package fleet.frontend.filetree

import com.jetbrains.rhizomedb.exists
import fleet.api.FileAddress
import fleet.api.name
import fleet.api.parent
import fleet.api.resolveChild
import fleet.common.fs.fsService
import fleet.common.fs.move
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.FetchRequest
import fleet.frontend.filetree.fsentry.internal.entryByFileAddress
import fleet.frontend.filetree.fsentry.internal.fileAddress
import fleet.frontend.filetree.fsentry.internal.scheduleFetching
import fleet.frontend.ui.layout.window.DndFileAddressesKey
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.findPluginScope
import fleet.util.logging.KLoggers
import fleet.util.openmap.BoundedOpenMap
import fleet.util.openmap.Key
import kotlinx.coroutines.launch
import noria.StateCell
import noria.model.components.TreePath
import noria.ui.components.DnDRoot
import androidx.compose.ui.input.pointer.PointerInputChange

/** Set to true in a drag's start context when the dragged rows of a files tree may be moved by dropping them on a row. */
object DndMoveFilesEnabledKey : Key<Boolean, DnDRoot>

/** The file rows of a drag: the addresses of the files being dragged. */
private fun WorkspaceTreeItem.draggedAddresses(): List<FileAddress> =
  listOfNotNull((this as? FileWorkspaceTreeItem)?.fileAddress())

/** Starts a drag of [workspaceItem]: the drag carries its start context and the address of the dragged file. */
class DragStartHandler(
  private val dndRootState: StateCell<DnDRoot>,
  private val workspaceItem: WorkspaceTreeItem,
) : (BoundedOpenMap<DnDRoot, Any?>) -> Unit {
  override fun invoke(context: BoundedOpenMap<DnDRoot, Any?>) {
    val data = if (context[DndMoveFilesEnabledKey] == true) context.assoc(DndFileAddressesKey, workspaceItem.draggedAddresses()) else context
    // The drag keeps its data as the drag root's, whose values are never null.
    @Suppress("UNCHECKED_CAST")
    dndRootState.update { DnDRoot.Drag(data = data as BoundedOpenMap<DnDRoot, Any>) }
  }
}

/** Whether a drag may be dropped on a row: only drags of file rows that may be moved. */
internal object DropDefaultOptions : (BoundedOpenMap<DnDRoot, Any?>) -> Boolean {
  override fun invoke(data: BoundedOpenMap<DnDRoot, Any?>): Boolean = data[DndMoveFilesEnabledKey] == true
}

/** Runs what a drop forwards to the tree (the moves of the dropped files) in the plugin's scope. */
internal class DropPluginScopeHandler(private val pluginScope: PluginScope) : (suspend () -> Unit) -> Unit {
  override fun invoke(work: suspend () -> Unit) {
    pluginScope.launch { work() }
  }
}

/**
 * A drop on [workspaceItem]: the dragged files move into its folder (the row's own folder, or the folder of a file
 * row), each keeping its name; the drag ends either way.
 */
class DropAcceptHandler(
  private val dndRootState: StateCell<DnDRoot>,
  private val workspaceItem: WorkspaceTreeItem,
) : (BoundedOpenMap<DnDRoot, Any?>) -> Unit {
  override fun invoke(data: BoundedOpenMap<DnDRoot, Any?>) {
    dndRootState.update { DnDRoot.Idle }
    if (!DropDefaultOptions(data)) return
    val sources = data[DndFileAddressesKey] ?: return
    val item = workspaceItem as? FileWorkspaceTreeItem ?: return
    val entry = runCatching { item.deepestEntry }.getOrNull() ?: return
    val directory = (entry as? FSDirectory ?: entry.parent) ?: return
    DropPluginScopeHandler(findPluginScope(FilesTreePlugin)).invoke { moveInto(sources, directory) }
  }
}

/** Moves the files at [sources] into [directory], then lists the folders they left and the one they joined again. */
internal suspend fun moveInto(sources: List<FileAddress>, directory: FSDirectory) {
  if (!directory.exists()) return
  val target = directory.fileAddress()
  val fsService = fsService(target) ?: return
  for (source in sources) {
    if (source == target || source.parent() == target) continue
    fsService.move(source.path, target.resolveChild(source.name).path)
    (entryByFileAddress(source)?.parent)?.let { scheduleFetching(it, FetchRequest.FETCH_SINGLE_LEVEL) }
  }
  scheduleFetching(directory, FetchRequest.FETCH_SINGLE_LEVEL)
}

/** A right click on the row at [path]: the press goes on to the row's context menu; the click is logged. */
internal class PathMouseHandler(private val path: TreePath) : (PointerInputChange) -> Unit {
  override fun invoke(change: PointerInputChange) {
    KLoggers.logger(PathMouseHandler::class).debug { "right click on files tree row $path" }
  }
}
