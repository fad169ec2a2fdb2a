/*
 * Applies one directory's fetched children listing inside a database change: FileNotFound deletes
 * the directory, success reconciles the listed children, and any other I/O error reconciles
 * against an empty map.
 */
package fleet.frontend.filetree.fsentry.internal

import com.jetbrains.rhizomedb.ChangeScope
import fleet.api.FileInfo
import fleet.api.IOError
import fleet.api.ProtocolPath
import fleet.api.RpcResult
import fleet.api.errorOrNull
import fleet.common.FsService
import kotlinx.collections.immutable.PersistentMap

internal class ChildrenChange(
  private val children: RpcResult<PersistentMap<Pair<Int, String>, FileInfo>, IOError>,
  private val directory: FSDirectory,
  private val fsService: FsService,
  private val dirPath: ProtocolPath,
  private val settings: FilesTreeSettings,
) : (ChangeScope) -> Unit {
  override operator fun invoke(change: ChangeScope) {
    // errorOrNull returns null only on success, so getOrThrow in that branch gets the map.
    when (val e = children.errorOrNull()) {
      is IOError.FileNotFound -> change.delete(directory)
      null -> change.reconcileChildren(
        fsService,
        directory,
        dirPath,
        settings,
        children.getOrThrow(),
      )
      else -> {
        // The specific error is discarded here; only the empty map is passed on.
        change.reconcileChildren(
          fsService,
          directory,
          dirPath,
          settings,
          mapOf(),
        )
      }
    }
  }
}
