/*
 * Holds a file-private logger keyed by the FilesActions class.
 */
package fleet.frontend.navigation

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

private object FilesActions {
  val logger: KLogger = KLoggers.logger(FilesActions::class)

}
