package fleet.frontend.run.impl.config

import fleet.util.logging.KLoggers

/**
 * The logger of the run configuration schema (its entity, collector and reloads), named after this
 * object's class.
 */
internal object RunConfigSchemaLogger {
  val logger = KLoggers.logger(RunConfigSchemaLogger::class)
}
