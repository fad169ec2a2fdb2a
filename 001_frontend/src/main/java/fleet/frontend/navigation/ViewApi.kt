package fleet.frontend.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Entity
import fleet.compose.foundation.FocusDataContext
import fleet.api.FileAddress
import fleet.frontend.layout.SharedLayoutId
import fleet.util.UID
import fleet.frontend.layout.ToolPosition
import fleet.frontend.layout.ViewHeaderState
import fleet.kernel.plugins.PluginDsl
import fleet.util.AtomicRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import noria.NoriaContext
import noria.model.ActionTag
import noria.model.LookupScope
import noria.model.ThemeKey
import noria.model.Trigger

/** What a view type remembers of a location in the recent places: two locations with equal keys are one place. */
@Serializable
sealed class RecentNavigationKey {
  @Serializable
  data class Address(val fileAddress: FileAddress) : RecentNavigationKey()

  @Serializable
  data class Document(val documentId: UID) : RecentNavigationKey()

  companion object {
    fun fromNavigationLocation(location: NavigationLocation): RecentNavigationKey = when (location) {
      is NavigationLocation.File -> Address(location.fileAddress)
      is NavigationLocation.Document -> Document(location.documentId)
    }
  }
}

/** How a view is drawn: [preview] when it is shown as a preview, [focusRequester] to focus its content. */
data class RenderOptions(val preview: Boolean, val focusRequester: FocusRequester?)

/** Draws a view's tab header in place of the default one. */
class HeaderRenderer(val headerRenderer: @Composable NoriaContext.(ViewHeaderState, Boolean, ViewClosingPolicy) -> Unit)

/** Draws a view's status bar. */
class StatusBarRenderer(val statusBarRenderer: @Composable NoriaContext.() -> Unit)

/** The tab header of a view: its name, tooltip, icon, a renderer that replaces the default header when set, and a key that tells it apart (null for none). */
data class ViewHeader(
  val displayName: String,
  val tooltipText: String?,
  val icon: ThemeKey<String>?,
  val renderer: HeaderRenderer? = null,
  val key: Any? = null,
)

/** The status bar of a view: null renderer for the default one. */
data class ViewStatusBar(val renderer: StatusBarRenderer?)

/** Computes a view's header each time it is asked. */
class ViewHeaderDescriptor(val provider: () -> ViewHeader)

/** Computes a view's closing policy each time it is asked. */
class ViewClosingPolicyDescriptor(val provider: () -> ViewClosingPolicy)

/** Computes a view's status bar each time it is asked; null for none. */
class ViewStatusBarDescriptor(val provider: () -> ViewStatusBar?)

/** Answers, for a location, the navigation an open view performs to show it, or null when it cannot (covariant, like [ViewEntity]). */
class NavigationSupport<out T>(val f: (@UnsafeVariance T) -> Navigation?)

/** The content of a view: how it is drawn (Compose code, with the view's rendering context as receiver). */
class Renderer(val renderer: @Composable NoriaContext.(RenderOptions) -> Unit)

/** Refers to the entity of a view being built; the entity exists only once the view is open. */
interface ViewHandle<T> {
  fun get(): ViewEntity<T>

  fun close(changeScope: ChangeScope) {
    val viewEntity = get()
    fleet.frontend.layout.reportClosingToolEntity(viewEntity)
    changeScope.delete(viewEntity)
  }
}

/** A view that a view type opened: with or without an entity of its own, and the builder of its parts. */
sealed class View<T> {
  abstract val builder: ViewBuilder<T>.(ViewHandle<T>) -> Renderer

  class WithEntity<T>(val entity: Entity, override val builder: ViewBuilder<T>.(ViewHandle<T>) -> Renderer) : View<T>()

  class WithoutEntity<T>(override val builder: ViewBuilder<T>.(ViewHandle<T>) -> Renderer) : View<T>()
}

/** How a view type opens a view for a location; null when it cannot. */
class Open<T>(val open: suspend CoroutineScope.(T) -> View<T>?)

/** Where a tool's jump and new actions open it: null when there is no such place now. */
sealed class DefaultLocation<T> {
  abstract val locationProvider: LookupScope.() -> T?

  class Impl<T>(override val locationProvider: LookupScope.() -> T?) : DefaultLocation<T>()
}

/** Describes one of a tool's actions: its name, triggers, aliases and tags. */
data class ToolActionDescriptor(
  val name: String,
  val triggers: List<Trigger>,
  val aliases: List<String>,
  val tags: List<ActionTag>,
)

@PluginDsl
interface ToolActionBuilder {
  var name: String

  fun trigger(trigger: Trigger)

  fun tag(tag: ActionTag)

  fun alias(alias: String)
}

@PluginDsl
interface ViewHeaderBuilder {
  var displayName: String
  var tooltipText: String?
  var icon: ThemeKey<String>?

  fun renderer(body: @Composable NoriaContext.(ViewHeaderState, Boolean, ViewClosingPolicy) -> Unit)
}

@PluginDsl
interface ViewStatusBarBuilder {
  fun renderer(body: @Composable NoriaContext.() -> Unit)
}

@PluginDsl
interface ViewClosingPolicyBuilder {
  var allowClosingByShortcut: Boolean
  var allowClosingByButton: Boolean
  var allowClosingByMenuAction: Boolean

  fun canBeAutomaticallyClosed(body: () -> Boolean)

  fun onClose(body: suspend () -> ViewClosingResult)
}

/** Configures a view type: its name, icon, place, default location, history behaviour, and how it opens views. */
@PluginDsl
interface ViewTypeBuilder<T> {
  var displayName: String
  var tooltipText: String?
  var icon: ThemeKey<String>?
  var defaultPosition: ToolPosition?
  var navigateAcrossTabGroups: Boolean

  /** Visible unless the builder keeps the value it sets (a builder that does not keep it shows its views). */
  var visibility: ViewVisibility
    get() = ViewVisibility.Visible
    set(_) {}

  fun recentNavigationKey(f: (T) -> RecentNavigationKey?)

  fun defaultLocation(provider: DefaultLocationBuilder<T>.() -> DefaultLocation<T>)

  fun shouldReplaceHistoryEntry(pred: (T, T, Boolean) -> Boolean)

  fun Open(open: suspend CoroutineScope.(T) -> View<T>?): Open<T> = fleet.frontend.navigation.Open(open)

  /** A view of the entity [model], built by [content]. */
  fun View(model: Entity, content: ViewBuilder<T>.(ViewHandle<T>) -> Renderer): View<T> =
    fleet.frontend.navigation.View.WithEntity(model, content)

  fun View(content: ViewBuilder<T>.(ViewHandle<T>) -> Renderer): View<T> =
    fleet.frontend.navigation.View.WithoutEntity(content)
}

/** [ViewTypeBuilder.Open] with the coroutine scope as the lambda's first parameter. */
@JvmName("OpenWithScope")
fun <T> ViewTypeBuilder<T>.Open(open: suspend (CoroutineScope, T) -> View<T>?): Open<T> =
  fleet.frontend.navigation.Open { open(this, it) }

/** Configures one view while it is built: its locations, action context, navigation, header, closing and status bar. */
@PluginDsl
interface ViewBuilder<T> {
  var sharedLayoutId: SharedLayoutId?
  var saveSensitive: Boolean

  fun currentLocation(provider: () -> T)

  fun persistentLocation(provider: () -> T?)

  fun actionContext(builder: FocusDataContext.() -> Unit)

  fun navigationSupport(f: (T) -> Navigation?)

  fun header(body: ViewHeaderBuilder.() -> Unit)

  fun closingPolicy(body: ViewClosingPolicyBuilder.() -> Unit)

  fun statusBar(body: ViewStatusBarBuilder.() -> Unit)

  fun Renderer(body: @Composable NoriaContext.(RenderOptions) -> Unit): Renderer = fleet.frontend.navigation.Renderer(body)
}

/** A registered view type: what its builder set, and how it opens a view for a location. */
class ViewTypeDescriptor<T>(
  val serializer: KSerializer<T>,
  val recentNavigationKey: (T) -> RecentNavigationKey?,
  val shouldReplaceHistoryEntry: (T, T, Boolean) -> Boolean,
  val displayName: String,
  val tooltipText: String?,
  val icon: ThemeKey<String>?,
  val defaultPosition: ToolPosition?,
  val defaultLocation: DefaultLocationProvider<T>?,
  val navigateAcrossTabGroups: Boolean,
  val visibility: ViewVisibility = ViewVisibility.Visible,
  val open: suspend CoroutineScope.(T, AtomicRef<ViewEntity<T>>) -> ViewDescriptor?,
)

/** A built view, before its entity exists: what the entity will hold (its locations of the view type's type). */
class ViewDescriptor(
  val renderer: @Composable (NoriaContext, RenderOptions) -> Unit,
  val sharedLayoutId: SharedLayoutId?,
  val saveSensitive: Boolean,
  val headerDescriptor: ViewHeaderDescriptor,
  val closingPolicyDescriptor: ViewClosingPolicyDescriptor,
  val statusBarDescriptor: ViewStatusBarDescriptor,
  val entity: Entity?,
  val stateGetter: () -> Any?,
  val persistentStateGetter: () -> Any?,
  val actionContextBuilder: (FocusDataContext.() -> Unit)?,
  val navigatorFactory: NavigationSupport<Any?>,
)

/** Runs a view's header [body] on a builder that starts from this view type's name, tooltip and icon. */
internal fun ViewTypeBuilder<*>.header(body: ViewHeaderBuilder.() -> Unit): ViewHeader {
  var renderer: HeaderRenderer? = null
  val builder = object : ViewHeaderBuilder {
    override var displayName: String = this@header.displayName
    override var tooltipText: String? = this@header.tooltipText
    override var icon: ThemeKey<String>? = this@header.icon

    override fun renderer(body: @Composable NoriaContext.(ViewHeaderState, Boolean, ViewClosingPolicy) -> Unit) {
      renderer = HeaderRenderer(body)
    }
  }
  builder.body()
  return ViewHeader(builder.displayName, builder.tooltipText, builder.icon, renderer)
}
