package fleet.frontend.run.impl.config

import fleet.common.run.api.RunConfigEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.commonCategory
import fleet.frontend.notifications.showNotification
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.launch

/**
 * A run configuration's JSON that cannot be read as a task: a required field is missing or has the wrong type.
 */
class ParsingException(message: String) : Exception(message)

/**
 * Tells the user, in the plugin's scope, that [config] could not be read and why.
 */
fun ParsingException.showNotification(config: RunConfigEntity, pluginScope: PluginScope): Unit {
  val reason = message ?: "unknown error"
  pluginScope.launch {
    change {
      this.showNotification(category = commonCategory,
                            title = "Cannot run \u2018${config.name}\u2019",
                            icon = NotificationIcon.warning,
                            description = reason)
      Unit
    }
  }
}
