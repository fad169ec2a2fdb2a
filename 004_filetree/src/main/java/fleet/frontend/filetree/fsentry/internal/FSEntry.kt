package fleet.frontend.filetree.fsentry.internal

import com.jetbrains.rhizomedb.CascadeDeleteBy
import fleet.api.FileInfo
import fleet.api.IOError
import fleet.api.Root
import fleet.api.RpcResult
import fleet.common.FsService
import fleet.common.backend.ExternalLibraryRootEntity
import kotlinx.collections.immutable.PersistentMap
import kotlinx.coroutines.sync.Mutex
import com.jetbrains.rhizomedb.LegacyEntity

/**
 * A file or directory of a file system that the file tree shows; a child is keyed by its parent's eid and its name.
 */
interface FSEntry : LegacyEntity {
  var name: String
  @CascadeDeleteBy var parent: FSDirectory?
  var key: Pair<Int, String>?
  var hidden: Boolean
}
