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
 * The root directory of a file system served by one service.
 */
interface FSRoot : FSDirectory {
  @CascadeDeleteBy var fsd: FsService
  var root: Root
}
