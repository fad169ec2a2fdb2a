package fleet.frontend.filetree.fsentry.internal

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.api.FileInfo
import fleet.api.IOError
import fleet.api.RpcResult
import kotlinx.collections.immutable.PersistentMap

/**
 * Stores the listing of [directory] patched by watch events as its latest fetch result; a directory deleted in the
 * meantime keeps nothing.
 */
internal fun ChangeScope.DirectoryUpdate(
  directory: FSDirectory,
  fetchResult: RpcResult<PersistentMap<Pair<Int, String>, FileInfo>, IOError>?,
) {
  if (directory.exists()) {
    directory.fetchResult = fetchResult
  }
}
