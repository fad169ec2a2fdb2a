/*
 * Holds the two attribute ids found during registration. It acts as the factory that wraps an
 * entity id in an implementation bound to this schema.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class AsyncOnSaveActionEntityGeneratedSchema public constructor(
  public val handlerAttr: Long,
  public val identifierAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
      AsyncOnSaveActionEntityGeneratedImpl(eid, initialized, this@AsyncOnSaveActionEntityGeneratedSchema)
}
