/*
 * Produces a logger tied to SnippetComponentEntity each time it is invoked.
 */
package fleet.frontend.code.snippets

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

internal val SnippetLoggerProvider : () -> KLogger = { KLoggers.logger<SnippetComponentEntity>() }
