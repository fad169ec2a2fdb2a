/*
 * Entity factory keeping the state attribute id; every created instance gets this schema to reach
 * that attribute.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class TextSearchEntityGeneratedSchema(val stateAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    val result = TextSearchEntityGeneratedImpl(eid, initialized, this)
    return result
  }
}
