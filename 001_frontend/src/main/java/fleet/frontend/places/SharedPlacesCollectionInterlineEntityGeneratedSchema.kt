/*
 * Holds four Long attribute ids and, as an EntityFactory, builds entity objects that are handed
 * this schema instance.
 */
package fleet.frontend.places

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class SharedPlacesCollectionInterlineEntityGeneratedSchema(
  public val uidAttr: Long,
  public val placeCollectionAttr: Long,
  public val sharedRangeMarkerAttr: Long,
  public val userAttr: Long
) : EntityFactory {
  /**
   * Each call makes a new entity object and passes eid and initialized through unchanged.
   */
  override fun create(eid: Int, initialized: Boolean): Entity =
    SharedPlacesCollectionInterlineEntityGeneratedImpl(eid, initialized, this)
}
