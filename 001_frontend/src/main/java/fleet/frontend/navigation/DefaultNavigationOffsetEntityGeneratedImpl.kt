/*
 * The concrete entity behind DefaultNavigationOffsetEntity: it keeps the entity id and its schema,
 * and reads and writes offset through the attribute id that schema holds.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

public class DefaultNavigationOffsetEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: DefaultNavigationOffsetEntityGeneratedSchema,
) : BaseEntity(eid, DefaultNavigationOffsetEntity::class, initialized), DefaultNavigationOffsetEntity {
  override var offset: DefaultNavigationOffset
    get() = RTget(entitySchema.offsetAttr) as DefaultNavigationOffset
    set(value) = RTset(entitySchema.offsetAttr, value)
}
