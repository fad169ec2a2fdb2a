/*
 * Implements FileDialogHistory over the database. No property values are kept in the object; each
 * getter and setter reads or writes the database through RTget and RTset, keyed by this entity and
 * an attribute id from the schema. The two hash annotations record fixed strings tied to the
 * entity and attribute shape.
 */
package fleet.frontend.filetree.chooser

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.FsService
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import com.jetbrains.rhizomedb.impl.DurableEntityImpl
import com.jetbrains.rhizomedb.impl.EntityHash
import com.jetbrains.rhizomedb.impl.AttributesHash

@DurableEntityImpl(factory = FileDialogHistoryGeneratedSchema::class)
@EntityHash(hashString = "3f4cc002126f882a0540756abb7475d2063249fb5d6faf03baa08cbe903cb54e")
@AttributesHash(hashString = "dc6e3d460de1ad414dc7857c01227424f409a831d3dd1044c76b1d902bedce40")
@Suppress("EXPECT_AND_ACTUAL_IN_THE_SAME_MODULE", "EXPECT_ACTUAL_CLASSIFIERS_ARE_IN_BETA_WARNING", "ACTUAL_WITHOUT_EXPECT")
class FileDialogHistoryGeneratedImpl(eid: Int, initialized: Boolean, entitySchema: FileDialogHistoryGeneratedSchema): BaseEntity(eid, FileDialogHistory::class, initialized), FileDialogHistory {
  /**
   * Holds the attribute ids from the factory; every property accessor depends on it.
   */
  val entitySchema: FileDialogHistoryGeneratedSchema

  init {
    // This must be set before any accessor runs, because both properties read their ids from it.
    this@FileDialogHistoryGeneratedImpl.entitySchema = entitySchema
  }

  override var fsd: FsService
    get() {
      // The untyped stored value is cast back to FsService.
      return RTget(this, entitySchema.fsdAttr) as FsService
    }
    set(value) {
      RTset(this, entitySchema.fsdAttr, value)
    }

  
  /**
   * The generic argument is erased at runtime, so the cast on read only checks for History.
   */
  override var history: History<FSDirectory>
    get() {
      return RTget(this, entitySchema.historyAttr) as History<FSDirectory>
    }
    set(value) {
      RTset(this, entitySchema.historyAttr, value)
    }
}
