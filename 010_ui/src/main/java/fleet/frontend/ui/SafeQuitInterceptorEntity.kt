/*
 * Singleton record of the safe-quit interceptor and of when its close handler last ran, as a
 * nanoTime Duration.
 */
package fleet.frontend.ui

import com.jetbrains.rhizomedb.LegacyEntity

import kotlin.time.Duration

internal interface SafeQuitInterceptorEntity : LegacyEntity {
  var interceptor: SafeQuitInterceptor
  var lastHandled: Duration
}
