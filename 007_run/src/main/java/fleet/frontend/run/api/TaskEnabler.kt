package fleet.frontend.run.api

import fleet.common.run.api.RunConfigEntity

/**
 * Tells whether a configuration of a task type can be run now; a task type without its own enabler uses
 * DefaultTaskEnabler, which allows every configuration.
 */
interface TaskEnabler {
  fun isEnabled(config: RunConfigEntity): Boolean = true
}
