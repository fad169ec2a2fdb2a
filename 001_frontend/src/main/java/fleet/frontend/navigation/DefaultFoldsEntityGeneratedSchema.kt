/*
 * Holds the folds attribute id and creates fold-provider entities that read and write through it.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class DefaultFoldsEntityGeneratedSchema(
  public val foldsAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = DefaultFoldsEntityGeneratedImpl(eid, initialized, this)
}
