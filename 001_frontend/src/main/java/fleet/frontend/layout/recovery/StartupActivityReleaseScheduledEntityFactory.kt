/*
 * Function object that creates one new StartupActivityReleaseScheduledEntity within the given
 * change scope and returns it.
 */
package fleet.frontend.layout.recovery

import com.jetbrains.rhizomedb.ChangeScope

internal object StartupActivityReleaseScheduledEntityFactory : (ChangeScope) -> StartupActivityReleaseScheduledEntity {
  override fun invoke(change: ChangeScope): StartupActivityReleaseScheduledEntity =
    change.new(StartupActivityReleaseScheduledEntity::class)
}
