package fleet.frontend.navigation

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.byEntityType
import fleet.kernel.change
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

/** Keeps the recent places to the latest [MAX_RECENT_NAVIGATIONS]: each new record drops the oldest beyond them. */
fun ContributionScope.recentsMaintenance() {
  worker("recentsMaintenance") {
    launchOnEachEntity(RecentNavigationEntity::class) {
      change {
        recentNavigations.drop(MAX_RECENT_NAVIGATIONS).forEach { delete(it) }
      }
    }
  }
}
