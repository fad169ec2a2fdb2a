/*
 * Entity factory that holds the id attribute key and builds implementation objects sharing this
 * schema instance.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class PluginFinishedLoadingEntityGeneratedSchema(
  val idAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    PluginFinishedLoadingEntityGeneratedImpl(eid, initialized, this)
}
