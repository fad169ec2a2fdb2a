package fleet.frontend.navigation

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.api.FileAddress
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.show
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.tabOrder
import fleet.frontend.layout.tabs
import fleet.frontend.layout.window
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.util.openmap.SerializableKey
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.collections.immutable.toPersistentList
import kotlinx.serialization.builtins.serializer
import noria.model.ThemeKey

/** What a navigation thunk's tab shows until it is realised. */
object NavigationThunkParameters {
  val displayName: SerializableKey<String, NavigationParameters> = NavigationParameterKey("thunkDisplayName", String.serializer())

  /** The name of the icon's theme key. */
  val iconKey: SerializableKey<String, NavigationParameters> = NavigationParameterKey("thunkIconKey", String.serializer())
}

/**
 * A tab that stands for a navigation not made yet: once it is in a tab group, the navigation is made there and the
 * view it opens takes the tab's place.
 */
interface NavigationThunkLayoutEntity : TabEntity {
  var parameters: NavigationParameters

  /** Whether the view that replaces this tab takes focus. */
  var focus: Boolean

  /** Completed once the thunk is realised. */
  var job: Job?

  val fileAddress: FileAddress?
    get() = parameters.fileAddress

  override val displayName: String
    get() = parameters.data[NavigationThunkParameters.displayName] ?: fileAddress?.path?.toString() ?: ""

  override val icon: ThemeKey<String>?
    get() = parameters.data[NavigationThunkParameters.iconKey]?.let { ThemeKey(it) }
}

fun ChangeScope.createNavigationThunk(parameters: NavigationParameters, focus: Boolean, job: Job?): NavigationThunkLayoutEntity =
  new(NavigationThunkLayoutEntity::class) {
    this.parameters = parameters
    this.focus = focus
    this.job = job
  }

@JvmName("createNavigationThunkIn")
fun createNavigationThunk(changeScope: ChangeScope, parameters: NavigationParameters, focus: Boolean, job: Job?): NavigationThunkLayoutEntity =
  changeScope.createNavigationThunk(parameters, focus, job)

/** Realises every navigation thunk placed in a window: navigates in its tab group, then removes the thunk. */
fun ContributionScope.navigationThunksRealisation() {
  worker("navigationThunksRealisation") {
    launchOnEachEntity(NavigationThunkLayoutEntity::class) { thunk ->
      val tabGroup = thunk.parent as? TabGroupEntity ?: return@launchOnEachEntity
      val window = thunk.window() ?: return@launchOnEachEntity
      // The view takes the thunk's place: shown only if the thunk still is once the view is made (another tab may have
      // been shown meanwhile), and at the thunk's index among the group's tabs.
      var view: ViewEntity<*>? = null
      try {
        view = navigate(thunk.parameters, ShowOpts(window = window, tabGroup = tabGroup, focus = thunk.focus, activate = false,
                                                   bringWindowToFront = false))
      }
      finally {
        val job = thunk.job
        change {
          if (view?.parent == tabGroup && thunk.exists()) tabGroup.tabOrder = tabGroup.tabs.filter { it != view }.map { if (it == thunk) view!! else it }.toPersistentList()
          if (view?.parent == tabGroup && tabGroup.active == thunk) show(view!!, ShowOpts(window = window, focus = thunk.focus, bringWindowToFront = false))
          if (thunk.exists()) delete(thunk)
        }
        (job as? CompletableJob)?.complete()
      }
    }
  }
}
