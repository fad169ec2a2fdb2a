/*
 * Supplies a logger tied to the DebugConsoleEntity class on each call.
 */
package fleet.frontend.debug

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

internal object DebugConsoleLogger : () -> KLogger {
  override fun invoke(): KLogger = KLoggers.logger(DebugConsoleEntity::class)
}
