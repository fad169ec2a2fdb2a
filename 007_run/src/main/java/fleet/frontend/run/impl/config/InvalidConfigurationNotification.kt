/*
 * Shows an error notification for a run configuration that failed to parse, with the exception's
 * message and an Edit Configurations button. Being a function of ChangeScope, it is applied inside
 * a change and returns the created notification entity. Pressing the button runs editRunConfigSaga
 * for the same entity in the held plugin scope.
 */
package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.frontend.notifications.NotificationButtonPrimary
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.errorsCategory
import fleet.frontend.notifications.showNotification
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga

internal class InvalidConfigurationNotification(
    private val exception: ParsingException,
    private val pluginScope: PluginScope,
    private val runConfigEntity: DocumentBasedRunConfigEntity
) : (ChangeScope) -> NotificationEntity {
    override fun invoke(change: ChangeScope): NotificationEntity {
        // A null exception message gives an empty description rather than failing.
        return change.showNotification(
            category = errorsCategory,
            title = "Invalid configuration",
            icon = NotificationIcon.error,
            description = exception.message.orEmpty(),
            primaryAction = NotificationButtonPrimary("Edit Configurations") {
                pluginScope.saga(runConfigEntity) {
                    editRunConfigSaga(runConfigEntity)
                }
            }
        )
    }
}
