/*
 * Keeps the fsEntry attribute id and creates RenamingFileInTreeEntityGeneratedImpl objects that
 * point back to this schema for that id.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class RenamingFileInTreeEntityGeneratedSchema(
  public val fsEntryAttr: Long,
) : EntityFactory {
  public override fun create(eid: Int, initialized: Boolean): Entity =
      RenamingFileInTreeEntityGeneratedImpl(eid = eid, initialized = initialized, entitySchema = this)
}
