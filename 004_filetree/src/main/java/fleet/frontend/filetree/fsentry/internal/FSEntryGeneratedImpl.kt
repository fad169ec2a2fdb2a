/*
 * Backs a plain FSEntry with four accessors that forward to RTget and RTset using the ids in
 * FSEntryGeneratedSchema. Reads cast the untyped result and throw when it does not fit the
 * declared type.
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
class FSEntryGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: FSEntryGeneratedSchema) :
  BaseEntity(eid, FSEntry::class, initialized), FSEntry {
  override var name: String
    get() = RTget(this, entitySchema.nameAttr) as String
    set(value) {
      RTset(this, entitySchema.nameAttr, value)
    }
  /**
   * The cast is to FSDirectory?, so a null parent reads back as null, while any non-directory
   * value stored here throws.
   */
  override var parent: FSDirectory?
    get() = RTget(this, entitySchema.parentAttr) as FSDirectory?
    set(value) {
      RTset(this, entitySchema.parentAttr, value)
    }
  override var key: Pair<Int, String>?
    get() = RTget(this, entitySchema.keyAttr) as Pair<Int, String>?
    set(value) {
      RTset(this, entitySchema.keyAttr, value)
    }
  /**
   * Boolean is non-null, so a null under hiddenAttr throws on read rather than reading as false.
   */
  override var hidden: Boolean
    get() = RTget(this, entitySchema.hiddenAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.hiddenAttr, value)
    }
}
