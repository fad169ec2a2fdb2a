/*
 * Exposes the stored fold provider as a typed property, read and written through the attribute id
 * that the schema holds.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

public class DefaultFoldsEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: DefaultFoldsEntityGeneratedSchema,
) : BaseEntity(eid, DefaultFoldsEntity::class, initialized), DefaultFoldsEntity {
  override var folds: DefaultFolds
    get() = RTget(entitySchema.foldsAttr) as DefaultFolds
    set(value) = RTset(entitySchema.foldsAttr, value)
}
