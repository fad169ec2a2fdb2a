/*
 * Holds one attribute id per SearchViewEntity property and serves as the EntityFactory that builds
 * its entity objects.
 */
package fleet.frontend.places

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * Attribute ids in alphabetical property order, as the registrar passes them.
 */
class SearchViewEntityGeneratedSchema(
  val currentQueryInHistoryAttr: Long,
  val errorAttr: Long,
  val internPoolAttr: Long,
  val modeAttr: Long,
  val queryAttr: Long,
  val replacementAttr: Long,
  val requestIdAttr: Long,
  val resultsAttr: Long,
  val selectedPlacesAttr: Long,
  val sessionsAttr: Long,
  val staleAttr: Long
) : EntityFactory {
  /**
   * Each created object receives this schema and reads its attribute ids from it.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = SearchViewEntityGeneratedImpl(eid, initialized, this)
}
