/*
 * Factory that builds ShowParameterInfoTypingHookGeneratedImpl for an entity id, passing itself so
 * each entity can read priorityAttr.
 */
package fleet.frontend.code.parameter

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class ShowParameterInfoTypingHookGeneratedSchema(public val priorityAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
      ShowParameterInfoTypingHookGeneratedImpl(eid, initialized, this)
}
