/*
 * Factory that turns an entity id into a WithStackTraceEntityGeneratedImpl bound to this schema's
 * attribute id.
 */
package fleet.frontend.notifications.exceptions

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * Entity factory that creates [WithStackTraceEntityGeneratedImpl] instances
 */
internal class WithStackTraceEntityGeneratedSchema(val documentAttr: Long): EntityFactory {
  /**
   * Each call passes this schema along, so the new instance reads documentAttr from it.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = run {
    WithStackTraceEntityGeneratedImpl(eid, initialized, this)
  }
}
