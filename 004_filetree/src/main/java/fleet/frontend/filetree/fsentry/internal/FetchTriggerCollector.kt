/*
 * Keeps one directory's cached child listing current as fetch-trigger events arrive. A Reload, or
 * a Rescan or Removed event on the directory path itself, triggers a full refetch through
 * fetchDirectory. Otherwise, events about children are applied to the previous successful listing,
 * and the result is published as a DirectoryUpdate inside a kernel change. A missing or failed
 * previous result is passed on unchanged, and no events are applied to it.
 */
package fleet.frontend.filetree.fsentry.internal

import fleet.api.FileInfo
import fleet.api.FileType
import fleet.api.FsApi
import fleet.api.FsEvent
import fleet.api.ProtocolPath
import fleet.api.RpcResult
import fleet.api.SymlinkTarget
import fleet.api.fileAttributesOrNull
import fleet.api.isDirectory
import fleet.api.isSymlink
import fleet.common.FsService
import fleet.kernel.change
import fleet.kernel.kernel
import kotlinx.collections.immutable.minus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

internal class FetchTriggerCollector(private val fsService: FsService,
                                     private val directory: FSDirectory,
                                     private val dirPath: ProtocolPath) : FlowCollector<FetchTriggerEvent> {
  override suspend fun emit(value: FetchTriggerEvent) {
    when (value) {
      FetchTriggerEvent.Reload -> {
        fetchDirectory(fsService, directory, dirPath)
      }
      is FetchTriggerEvent.Watch -> {
        logger.trace {
          "${kernel()} observes fs events: ${value.events}"
        }
        // Events are split into those whose path equals dirPath and all others; a Changed event on
        // the directory itself therefore leads to no update of the listing.
        val (ourCaseEvents, childrenEvents) = value.events.partition { it.path == dirPath }
        // a rescan or removal of the directory itself triggers a full refetch
        if (ourCaseEvents.any { it is FsEvent.Rescan || it is FsEvent.Removed }) {
          fetchDirectory(fsService, directory, dirPath)
          return
        } else {
          // fetchResult is read and the update is published under the same directory.mutex, so
          // another holder of that lock cannot interleave between the read and the write.
          directory.mutex.withLock {
            val updatedValue = when (val previousResult = directory.fetchResult) {
              null -> null
              is RpcResult.Failure -> RpcResult.failure(previousResult.error)
              is RpcResult.Success -> {
                // Each event produces a new map from the one before it, so later events for the
                // same name win; for example, Changed then Removed for the same name leaves that
                // name absent.
                var currentMap = previousResult.value
                for (event in childrenEvents) {
                  currentMap = when (event) {
                    is FsEvent.Changed -> {
                      if (event.isSymlink()) {
                        // The symlink's own attributes decide whether the entry stays. If the
                        // target cannot be canonicalized, symlinkTarget is null; a resolved target
                        // with no readable attributes becomes Broken.
                        val lastAttrs = (fsService as FsApi).fileAttributesOrNull(event.path)
                        val symlinkTarget = fsService.canonicalize(event.path).getOrNull()?.let { target ->
                          val targetAttrs = fsService.fileAttributesOrNull(target)
                          when (targetAttrs) {
                            null -> SymlinkTarget.Broken
                            else -> SymlinkTarget.Target(target, targetAttrs)
                          }
                        }
                        if (lastAttrs == null) {
                          currentMap.minus(directory.childKey(event.path.name))
                        }
                        else {
                          currentMap.put(directory.childKey(event.path.name), FileInfo(event.path.name, lastAttrs.fileType, symlinkTarget, lastAttrs))
                        }
                      }
                      else {
                        // Non-symlink changes record only the name and a type taken from the
                        // event, without querying the filesystem.
                        val filetype = when {
                          event.isSymlink() -> FileType.Symlink
                          event.isDirectory() -> FileType.Directory
                          else -> FileType.Regular
                        }
                        val key = directory.childKey(event.path.name)
                        currentMap.put(key, FileInfo(event.path.name, filetype))
                      }
                    }

                    is FsEvent.Removed -> {
                      val key = directory.childKey(event.path.name)
                      currentMap.minus(key)
                    }

                    is FsEvent.Rescan -> {
                      val childPath = event.path
                      // A child rescan re-reads its info; null means it is gone, so its key is
                      // removed.
                      val fileInfo = getFileInfoOrNull(fsService, childPath)
                      if (fileInfo != null) {
                        currentMap.put(directory.childKey(childPath.name), fileInfo)
                      }
                      else {
                        currentMap.minus(directory.childKey(childPath.name))
                      }
                    }
                  }
                }
                RpcResult.success(currentMap)
              }
            }
            change {
              DirectoryUpdate(directory, updatedValue)
            }
          }
        }
      }
    }
  }
}
