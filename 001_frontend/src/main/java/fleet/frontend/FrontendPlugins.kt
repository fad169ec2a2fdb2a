/*
 * Provides one shared logger, created when this object is first accessed.
 */
package fleet.frontend

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

object FrontendPlugins {
  val log: KLogger = KLoggers.logger(FrontendPlugins::class)
}
