// Stand-in for the host's region settings (fleet.common.region): the region the user prefers for the product's
// services, kept in the global local storage of this machine.
package fleet.common.region

import fleet.dock.api.LocalStorage
import fleet.dock.api.LocalStorageKey
import fleet.dock.api.getString
import fleet.dock.api.putString
import kotlin.coroutines.CoroutineContext

/** The preferred region, stored in [storage]. */
class RegionSettings(private val storage: LocalStorage) {
  /** The id of the preferred region (a [fleet.dock.connectors.region.Region.externalId]); null when none was set. */
  fun regionId(): String? = storage.getString(regionKey)

  fun setRegionId(regionId: String) {
    storage.putString(regionKey, regionId)
  }
}

private val regionKey = LocalStorageKey("region.preferred", "1")

/** The region settings of the context: those of its global local storage; null when it has none. */
fun getRegionSettings(context: CoroutineContext): RegionSettings? = context[LocalStorage]?.global?.let(::RegionSettings)
