/*
 * Holds the numeric attribute ids for the five TextSearchStateEntity properties. As the
 * EntityFactory, it builds each entity object from an eid and passes itself so the object can
 * reach those ids.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class TextSearchStateEntityGeneratedSchema(val editLogAttr: Long, val lastEditorAttr: Long,
                                           val searchSessionAttr: Long,
                                           val searchWorkerCreatorsAttr: Long,
                                           val searchWorkersAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
      TextSearchStateEntityGeneratedImpl(eid, initialized, this)
}
