// Stand-in for the host's fleet.navigation.common.api: the id of a kind of view, and a place in such a view.
package fleet.navigation.common.api

import kotlinx.serialization.Serializable

@Serializable
data class ViewTypeId<T>(val id: String) {
  override fun toString(): String = id
}

data class ViewLocation<T>(val id: ViewTypeId<T>, val location: T) {
  constructor(viewType: ViewTypeId<T>, specificViewLocation: T, @Suppress("UNUSED_PARAMETER") unused: Unit = Unit) :
    this(id = viewType, location = specificViewLocation)
}
