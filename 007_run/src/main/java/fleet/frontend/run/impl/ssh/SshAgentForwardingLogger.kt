/*
 * Holds a single logger, keyed to this object's class, for shared use.
 */
package fleet.frontend.run.impl.ssh

import fleet.util.logging.KLoggers

internal object SshAgentForwardingLogger {
  val logger = KLoggers.logger(SshAgentForwardingLogger::class)
}
