/*
 * Factory that builds shebang entity objects, passing itself so each object can reach the
 * attribute ids.
 */
package fleet.frontend.language

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ShebangMediaTypeEntityGeneratedSchema(
  val mediaTypeAttr: Long,
  val patternAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = ShebangMediaTypeEntityGeneratedImpl(eid, initialized, this)
}
