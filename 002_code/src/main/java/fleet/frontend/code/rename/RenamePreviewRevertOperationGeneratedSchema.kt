/*
 * Holds the two attribute ids and, as the entity factory, builds each entity instance that reads
 * and writes through them.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class RenamePreviewRevertOperationGeneratedSchema(
  public val operationPerDocAttr: Long,
  public val sessionAttr: Long,
) : EntityFactory {
  public override fun create(eid: Int, initialized: Boolean): Entity =
      RenamePreviewRevertOperationGeneratedImpl(eid, initialized, this)
}
