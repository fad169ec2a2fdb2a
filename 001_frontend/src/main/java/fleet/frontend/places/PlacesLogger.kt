/*
 * Declares the one logger that code in the places package writes to.
 */
package fleet.frontend.places

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

internal val logger: KLogger = KLoggers.logger("fleet.frontend.places")
