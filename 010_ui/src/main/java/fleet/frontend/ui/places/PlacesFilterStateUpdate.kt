/*
 * Sets a places filter's active flag and copies it into the stored default state that shares the
 * filter's name. If no such entry exists, it is created through the shared change scope. It is
 * meant to run inside a shared change, since it writes entities and calls change.new.
 */
package fleet.frontend.ui.places

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.places.DefaultFilterStateEntity
import fleet.common.places.PlacesFilterEntity
import fleet.kernel.SharedChangeScope

internal class PlacesFilterStateUpdate(private val filter: PlacesFilterEntity, private val isActive: Boolean) : (SharedChangeScope) -> Unit {
  override fun invoke(change: SharedChangeScope) {
    filter.active = isActive
    // Look up the stored default state for this filter name; at most one may exist.
    val prop = DefaultFilterStateEntity::name
    val value = filter.name
    var single: Any? = null
    var found = false
    for (element in lookupImpl(DbContext.threadBound.impl, prop, value, DefaultFilterStateEntity::class)) {
      // A second match stops the update with an exception, and by then the filter's own flag has
      // already been set.
      if (found) {
        throw IllegalArgumentException("Collection contains more than one matching element: $single, $element  searched prop $prop and value $value")
      }
      single = element
      found = true
    }
    // When the lookup finds nothing, a new entry is created that already holds the name and flag,
    // so the assignment below only repeats the flag.
    val defaultStateEntity = single as DefaultFilterStateEntity?
      ?: change.new(DefaultFilterStateEntity::class) {
        name = filter.name
        active = isActive
      }
    defaultStateEntity.active = isActive
  }
}
