/*
 * Keeps a SafeQuitInterceptorEntity's two properties in the database instead of in fields: getters
 * read with RTget and setters write with RTset, keyed by attribute ids held in entitySchema.
 */
package fleet.frontend.ui

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import kotlin.time.Duration

internal class SafeQuitInterceptorEntityGeneratedImpl(
    eid: Int,
    initialized: Boolean,
    val entitySchema: SafeQuitInterceptorEntityGeneratedSchema
) : BaseEntity(eid, SafeQuitInterceptorEntity::class, initialized), SafeQuitInterceptorEntity {
  /**
   * The cast assumes the stored value is a SafeQuitInterceptor, and any other type throws
   * ClassCastException.
   */
  override var interceptor: SafeQuitInterceptor
    get() = RTget(this, entitySchema.interceptorAttr) as SafeQuitInterceptor
    set(value) = RTset(this, entitySchema.interceptorAttr, value)

  override var lastHandled: Duration
    get() = RTget(this, entitySchema.lastHandledAttr) as Duration
    set(value) = RTset(this, entitySchema.lastHandledAttr, value)
}
