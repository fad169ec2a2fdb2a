package fleet.frontend.navigation

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Entity
import fleet.compose.foundation.FocusDataContext
import fleet.frontend.layout.SharedLayoutId
import fleet.frontend.layout.TabEntity
import fleet.navigation.common.api.ViewTypeId
import noria.NoriaContext

/**
 * An open view: a tab whose parts were built by its view type, for locations of type [T]. Covariant, so that a
 * view of unknown location type (`ViewEntity<*>`) is set up and read as a `ViewEntity<Any?>`.
 */
interface ViewEntity<out T> : TabEntity {
  var viewType: ViewTypeEntity<@UnsafeVariance T>

  /** The entity the view type opened the view for, if any: the view goes when it is deleted. */
  @CascadeDeleteBy var userEntity: Entity?

  var renderer: @Composable (NoriaContext, RenderOptions) -> Unit

  var headerDescriptor: ViewHeaderDescriptor

  var closingPolicyDescriptor: ViewClosingPolicyDescriptor

  var statusBarDescriptor: ViewStatusBarDescriptor

  var stateGetter: () -> @UnsafeVariance T

  var persistentStateGetter: () -> @UnsafeVariance T?

  var navigatorFactory: NavigationSupport<@UnsafeVariance T>

  var actionContextBuilder: (FocusDataContext.() -> Unit)?

  var sharedId: SharedLayoutId?

  /** The view is shared under the id its view type gave it, so a follower's tab matches it. */
  override fun sharedUID(): SharedLayoutId? = sharedId

  var saveSensitive: Boolean

  override var displayName: String

  /** When a view of this type was last focused: (view type, counter). */
  var viewTypeFocusCounter: Pair<ViewTypeId<Any>, Long>?

  /** When a view of this type was last shown: (view type, counter). */
  var viewTypeShowCounter: Pair<ViewTypeId<Any>, Long>?
}
