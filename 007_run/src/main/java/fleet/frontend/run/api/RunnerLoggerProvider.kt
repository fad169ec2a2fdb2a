/*
 * Lazily creates a logger whose name is derived from this source location.
 */
package fleet.frontend.run.api

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.logging.loggerNameFromSource

internal val runnerLogger: KLogger by lazy {
  KLoggers.logger(loggerNameFromSource {})
}
