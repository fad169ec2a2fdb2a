/*
 * Supplies the logger registered under GotoFileProvider's class for goto-file code.
 */
package fleet.frontend.ui.gotoPanel

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

internal object GotoFileLogger : () -> KLogger {
    override fun invoke(): KLogger =
        KLoggers.logger(GotoFileProvider::class)
}
