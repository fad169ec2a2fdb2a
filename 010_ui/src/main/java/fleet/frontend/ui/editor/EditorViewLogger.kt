/*
 * Declares the package logger, created lazily on first use, with its name derived from
 * LoggerNameSource.
 */
package fleet.frontend.ui.editor

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.logging.loggerNameFromSource

internal val logger: KLogger by lazy { KLoggers.logger(loggerNameFromSource(LoggerNameSource)) }
