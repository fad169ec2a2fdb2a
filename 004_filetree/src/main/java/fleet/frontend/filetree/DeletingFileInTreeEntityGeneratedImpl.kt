/*
 * Runtime class behind DeletingFileInTreeEntity. Each property reads or writes the database
 * attribute whose id the schema holds, and a read casts the stored value back to its Kotlin type.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.frontend.filetree.fsentry.internal.FSEntry
import kotlinx.coroutines.Job

public class DeletingFileInTreeEntityGeneratedImpl(_eid: Int, initialized: Boolean, entitySchema: DeletingFileInTreeEntityGeneratedSchema) : BaseEntity(_eid, DeletingFileInTreeEntity::class, initialized), DeletingFileInTreeEntity {
  /**
   * The factory passes itself in, so every instance it creates shares this schema and its
   * attribute ids.
   */
  public val entitySchema: DeletingFileInTreeEntityGeneratedSchema = entitySchema

  override var fsEntry: FSEntry
      get() {
  		return RTget(this, this.entitySchema.fsEntryAttr) as FSEntry;
  	}
      set(value) {
          RTset(this, this.entitySchema.fsEntryAttr, (value));
      };

  override var job: Job
      get() {
  		return RTget(this, this.entitySchema.jobAttr) as Job;
  	}
      set(value) {
          RTset(this, this.entitySchema.jobAttr, (value));
      };
}
