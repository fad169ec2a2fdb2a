/*
 * Holds both attribute ids and serves as the entity factory, building for each entity id an
 * implementation object that reads and writes through these ids.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class GutterWidgetRendererEntityGeneratedSchema(val kClassAttr: Long, val rendererAttr: Long): EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return GutterWidgetRendererEntityGeneratedImpl(eid, initialized, this)
  }
}
