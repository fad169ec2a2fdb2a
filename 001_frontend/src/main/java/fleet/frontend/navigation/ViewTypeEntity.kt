package fleet.frontend.navigation

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.lookupOne
import fleet.navigation.common.api.ViewTypeId

/** A registered view type: its id and what its builder configured (covariant, like [ViewEntity]). */
interface ViewTypeEntity<out T> : LegacyEntity {
  var id: ViewTypeId<@UnsafeVariance T>
  var desc: ViewTypeDescriptor<@UnsafeVariance T>

  companion object {
    /** The view type registered under [id], if any. */
    @Suppress("UNCHECKED_CAST")
    fun <T> byId(id: ViewTypeId<T>): ViewTypeEntity<T>? = lookupOne(ViewTypeEntity<*>::id, id) as ViewTypeEntity<T>?
  }
}
