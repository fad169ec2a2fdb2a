/*
 * Keeps the two attribute ids found at registration and serves as the factory that creates entity
 * instances using them.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class DeletingFileInTreeEntityGeneratedSchema(
  fsEntryAttr: Long,
  jobAttr: Long
): EntityFactory {
  public val fsEntryAttr: Long = fsEntryAttr;

  public val jobAttr: Long = jobAttr;

  override fun create(eid: Int, initialized: Boolean): Entity = DeletingFileInTreeEntityGeneratedImpl(eid, initialized, this)
}
