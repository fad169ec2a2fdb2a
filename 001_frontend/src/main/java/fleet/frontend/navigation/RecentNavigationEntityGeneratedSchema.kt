/*
 * Holds the attribute ids found at registration and, as the factory, creates entities that read
 * and write through them.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class RecentNavigationEntityGeneratedSchema(
  val keyAttr: Long,
  val titleAttr: Long,
  val iconAttr: Long,
  val navigationParametersAttr: Long,
  val counterAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = RecentNavigationEntityGeneratedImpl(eid, initialized, this)
}
