/*
 * Factory holding the five attribute ids of PlaceCollectionInterlineEntity. It builds an
 * implementation instance for each entity id, and every instance reads its properties through
 * these shared ids.
 */
package fleet.frontend.places

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * Entity factory that creates [PlaceCollectionInterlineEntityGeneratedImpl] instances
 */
internal class PlaceCollectionInterlineEntityGeneratedSchema(val editorAttr: Long,
                                                             val interlineIdAttr: Long,
                                                             val lineBasedHeightAttr: Long,
                                                             val codeVisionIdAttr: Long,
                                                             val placeCollectionAttr: Long): EntityFactory {
  /**
   * Passes this schema to each new instance, so all instances created here use the same five
   * attribute ids.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = run {
    PlaceCollectionInterlineEntityGeneratedImpl(eid, initialized, this)
  }
}
