package fleet.frontend.ui

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity

/**
 * Entities representing close interceptors in the system.
 * Each CloseInterceptorEntity holds a single interceptor for a specific CloseType.
 */
interface CloseInterceptorEntity : LegacyEntity {
  /**
   * Indexed so interceptors can be looked up by their close type.
   */
  @Indexed
  var type: CloseType
  var priority: Int
  var interceptor: CloseInterceptor
}
