/*
 * Keeps the attribute ids for breakpointType and rendererFactory, and creates entity objects that
 * all share this schema, given an eid and an initialization flag.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class BreakpointRendererEntityGeneratedSchema(breakpointTypeAttr: Long, rendererFactoryAttr: Long) : EntityFactory {
  val breakpointTypeAttr: Long = breakpointTypeAttr
  val rendererFactoryAttr: Long = rendererFactoryAttr
  override fun create(eid: Int, initialized: Boolean): Entity {
    return BreakpointRendererEntityGeneratedImpl(eid, initialized, this)
  }
}
