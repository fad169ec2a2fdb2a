package fleet.frontend.stickyLinesView

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

/** The log of the sticky lines view. */
internal fun createStickyLinesLogger(): KLogger = KLoggers.logger("fleet.frontend.stickyLinesView")
