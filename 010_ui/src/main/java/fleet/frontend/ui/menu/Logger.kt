/*
 * Provides a single package-internal logger that the system menu collector writes to.
 */
package fleet.frontend.ui.menu

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

internal object Logger {
  val logger: KLogger = KLoggers.logger(Logger::class)
}
