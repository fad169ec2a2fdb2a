/*
 * Holds a module-internal logger named for this sealed interface.
 */
package fleet.frontend.code.rename

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

sealed interface RenameSessionEntity {
  companion object {
    internal val logger: KLogger = KLoggers.logger(RenameSessionEntity::class)
  }
}
