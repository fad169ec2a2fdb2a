/*
 * Backs the link between a shared library root and a file-tree entry with two non-null accessors
 * over RTget and RTset.
 */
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
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

/**
 * Each accessor reads and writes through the attribute id held in entitySchema.
 */
class FSExternalLibraryRootGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: FSExternalLibraryRootGeneratedSchema) :
  BaseEntity(eid, FSExternalLibraryRoot::class, initialized), FSExternalLibraryRoot {
  /**
   * Both properties have non-null types, so if RTget yields null for either one, the cast throws
   * instead of returning null.
   */
  override var sharedLibraryRoot: ExternalLibraryRootEntity
    get() = RTget(this, entitySchema.sharedLibraryRootAttr) as ExternalLibraryRootEntity
    set(value) {
      RTset(this, entitySchema.sharedLibraryRootAttr, value)
    }
  /**
   * fsEntry can hold any FSEntry subtype, such as a file, a directory or a root.
   */
  override var fsEntry: FSEntry
    get() = RTget(this, entitySchema.fsEntryAttr) as FSEntry
    set(value) {
      RTset(this, entitySchema.fsEntryAttr, value)
    }
}
