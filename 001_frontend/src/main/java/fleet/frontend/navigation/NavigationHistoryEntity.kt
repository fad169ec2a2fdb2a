package fleet.frontend.navigation

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import kotlinx.collections.immutable.PersistentList

interface NavigationHistoryEntity : RetractableEntity, LegacyEntity {
  var position: Int

  var places: PersistentList<NavigationHistoryEntryEntity>

  // The entries are captured now and deleted together with this entity
  override fun onRetract(): RetractableEntity.Callback? {
    // PersistentList is immutable, so the callback deletes exactly the entries present when
    // retraction started.
    val places = places
    return RetractableEntity.Callback {
      places.forEach { place -> delete(place) }
    }
  }

  companion object {
    val logger: KLogger = KLoggers.logger(NavigationHistoryEntity::class)
  }
}
