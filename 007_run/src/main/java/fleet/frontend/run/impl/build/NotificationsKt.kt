/*
 * Shows a "Build failed" error notification in the build category whose "Show Details" button
 * opens the output view of the given build. The button handler runs in a saga on the plugin scope
 * because showBuildDetails suspends. It deletes the notification in a separate change only after
 * navigation reports a shown view. showBuildDetails is also called by the actions in
 * ShowDetailsActionKt.
 */
package fleet.frontend.run.impl.build

import com.jetbrains.rhizomedb.ChangeScope

import fleet.api.BuildProgressId
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.navigation.navigate
import fleet.frontend.notifications.NotificationButtonSecondary
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.showNotification
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga

val BuildEventsCategory: NotificationCategory = NotificationCategory(NotificationCategoryId("build"), "Build")

fun ChangeScope.createBuildFailedNotification(pluginScope: PluginScope, progressId: BuildProgressId): NotificationEntity {
   return showNotification(BuildEventsCategory, "Build failed", NotificationIcon.Error, secondaryButton = NotificationButtonSecondary("Show Details") { notification ->
      pluginScope.saga {
         val success = showBuildDetails(progressId)
         // The notification is only dismissed once the details view was actually shown
         if (success) {
            change { delete(notification) }
         }
      }
   })
}

// Opens the build output view of the given build; returns whether a view was shown.
suspend fun showBuildDetails(progressId: BuildProgressId): Boolean {
   // The view is opened as fixed and designated in the last focused window, and a null result from
   // navigate maps to false.
   return navigate(buildOutputViewTypeId, BuildOutputViewLocation(progressId), ShowOpts(isFixed = true, isDesignatedView = true, targetWindowId = lastFocusedWindow())) != null
}
