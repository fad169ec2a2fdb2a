package fleet.frontend.filetree.fsentry.internal

import fleet.api.FileAddress
import fleet.api.FileInfo
import fleet.api.HostId
import fleet.api.IOError
import fleet.api.ProtocolPath
import fleet.api.RpcResult
import fleet.common.FsService
import fleet.common.WatchService
import fleet.common.fs.fsService
import fleet.common.topology.servingHostId
import kotlinx.collections.immutable.PersistentMap

/** Which changes a directory's watch reports: those anywhere under the directory. */
internal class WatchEventsFilter

/** The last listing of this directory (its entries by key), or null before it is first listed. */
internal val FSDirectory.fileItems: RpcResult<PersistentMap<Pair<Int, String>, FileInfo>, IOError>?
  get() = fetchResult

/** The files tree's settings for the directory [dirPath] of the machine [hostId]. */
internal fun filesTreeSettings(hostId: HostId, dirPath: ProtocolPath): FilesTreeSettingsProvider =
  FilesTreeSettingsProvider(hostId, dirPath)

/** The settings in force now. */
internal fun FilesTreeSettingsProvider.asEntity(): FilesTreeSettings = this()

private fun directoryAt(address: FileAddress): FSDirectory? = entryByFileAddress(address) as? FSDirectory

/**
 * Watches the directory at [path] of the machine [watchService] serves, listing it again after each burst of
 * changes, until the watch ends; nothing when the tree holds no such directory.
 */
@Suppress("UNUSED_PARAMETER")
internal suspend fun watchLocalFileTree(path: ProtocolPath, filter: WatchEventsFilter, watchService: WatchService) {
  val address = FileAddress(watchService.servingHostId, path)
  val directory = directoryAt(address) ?: return
  val fsService = fsService(address) ?: return
  watchDirectoryAndFetchUpdates(fsService, watchService, directory, path)
}

/** Lists the directory at [path] once more, so that the tree holds what it has once its watch is over. */
@Suppress("UNUSED_PARAMETER")
internal suspend fun FsService.watch(path: ProtocolPath, filter: WatchEventsFilter) {
  val directory = directoryAt(FileAddress(servingHostId, path)) ?: return
  fetchDirectory(this, directory, path)
}

/** Makes the children of the directory at [dirPath] those of its listing [fileItems], as [settings] say. */
@Suppress("FunctionName")
internal suspend fun FrontendFileItemAssoc(
  fileItems: RpcResult<PersistentMap<Pair<Int, String>, FileInfo>, IOError>?,
  fs: FsService,
  dirPath: ProtocolPath,
  settings: FilesTreeSettings,
) {
  if (fileItems == null) return
  val directory = directoryAt(FileAddress(fs.servingHostId, dirPath)) ?: return
  ChildrenReconciler(directory, fs, dirPath)(fileItems to settings)
}
