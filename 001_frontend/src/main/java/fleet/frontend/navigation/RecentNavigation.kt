package fleet.frontend.navigation

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.api.name
import fleet.common.document.DocumentFileEntity
import fleet.kernel.change
import fleet.kernel.rete.asValuesFlow
import fleet.kernel.rete.query
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.util.AtomicRef
import fleet.util.incrementAndGet
import noria.model.ThemeKey

/** How many recent places are kept. */
internal const val MAX_RECENT_NAVIGATIONS: Int = 50

private val recentNavigationCounter: AtomicRef<Long> = AtomicRef(0L)

/** A place the user navigated to recently: one per [key], the latest with the highest [counter]. */
interface RecentNavigationEntity : LegacyEntity {
  var key: RecentNavigationKey
  var title: String
  var icon: ThemeKey<String>?
  var navigationParameters: NavigationParameters
  var counter: Long
}

/** The recent places, the latest first. */
val recentNavigations: List<RecentNavigationEntity>
  get() = byEntityType(RecentNavigationEntity::class).sortedByDescending { it.counter }

/** The recent-navigation key of the place [viewEntity] shows, if its view type gives one. */
fun recentNavigationKey(viewEntity: ViewEntity<*>): RecentNavigationKey? = viewEntity.recentNavigationKey()

/** Records a navigation to the place [key] as the latest recent place, replacing an earlier record of it. */
fun appendRecentNavigation(
  changeScope: ChangeScope,
  title: String,
  icon: ThemeKey<String>?,
  key: RecentNavigationKey,
  navigationParameters: NavigationParameters,
): RecentNavigationEntity = with(changeScope) {
  byEntityType(RecentNavigationEntity::class).filter { it.key == key }.forEach { delete(it) }
  new(RecentNavigationEntity::class) {
    this.key = key
    this.title = title
    this.icon = icon
    this.navigationParameters = navigationParameters
    this.counter = recentNavigationCounter.incrementAndGet()
  }
}

/**
 * Keeps the recent places to the latest [MAX_RECENT_NAVIGATIONS]: each new record drops the oldest beyond them; a recent
 * file follows its document's file where it moves.
 */
fun ContributionScope.recentsMaintenance() {
  worker("recentsMaintenance") {
    launchOnEachEntity(RecentNavigationEntity::class) {
      change {
        recentNavigations.drop(MAX_RECENT_NAVIGATIONS).forEach { delete(it) }
      }
    }
  }
  // A recent file whose document moved with it (renamed, or moved with its folder) is the file at its new place.
  worker("recents follow moved files") {
    var addresses = emptyMap<DocumentFileEntity, FileAddress>()
    query { DocumentFileEntity.all().associateWith { it.fileAddress } }.asValuesFlow().collect { now ->
      val moved = now.mapNotNull { (file, to) -> addresses[file]?.takeIf { it != to }?.let { RecentNavigationKey.Address(it) to to } }
      addresses = now
      if (moved.isNotEmpty()) change {
        for ((from, to) in moved) recentNavigations.filter { it.key == from }.forEach { it.key = RecentNavigationKey.Address(to); it.title = to.name }
      }
    }
  }
}
