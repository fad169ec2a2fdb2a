/*
 * Creates, on first use, a logger visible only within this file.
 */
package fleet.frontend.lang.commenter

import fleet.util.logging.KLoggers

private val logger by lazy { KLoggers.logger {} }
