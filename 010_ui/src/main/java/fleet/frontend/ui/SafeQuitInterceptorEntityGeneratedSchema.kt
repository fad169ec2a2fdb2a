/*
 * Holds the two attribute ids found at registration and creates entity objects bound to them,
 * passing itself as their entitySchema.
 */
package fleet.frontend.ui

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class SafeQuitInterceptorEntityGeneratedSchema(
  public val interceptorAttr: Long,
  public val lastHandledAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
      SafeQuitInterceptorEntityGeneratedImpl(eid, initialized, this)
}
