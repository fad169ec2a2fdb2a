/*
 * Turns view locations into navigation parameters, opens views and answers questions about tabs
 * such as their header, icon, file and closing policy. buildViewType runs a plugin's builder once
 * to collect type-level settings. It returns a descriptor whose open callback runs the view's
 * builder and captures getters, header, closing policy and status bar into a ViewDescriptor.
 * createView calls that callback and then stores the new entity in a shared AtomicRef, which
 * ViewHandle reads. navigate serializes a location under the "View" key and may redirect the
 * request to the tab group of the type's tool position.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.entity
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.compose.foundation.FocusDataContext
import fleet.frontend.IslandsLayoutKeys
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.SharedLayoutId
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.ToolAnchor
import fleet.frontend.layout.ToolPosition
import fleet.frontend.layout.tabGroupForToolPosition
import fleet.frontend.layout.tabs
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.navigation.common.api.ViewLocation
import fleet.navigation.common.api.ViewTypeId
import fleet.util.AtomicRef
import fleet.util.openmap.SerializableKey
import fleet.util.openmap.SerializedValue
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.KSerializer
import noria.ReadScope
import noria.model.ActionContext
import noria.model.FocusDataKey
import noria.model.ThemeKey
import noria.model.getWeighted
import noria.model.putWeighted
import noria.ui.components.TabsStyle

/**
 * Finds the ToolAnchor whose tool-kind attribute equals this view type's id string, if one exists.
 */
internal fun ViewTypeEntity<*>.toolAnchor(): ToolAnchor? = ToolAnchor.toolKindAttr.entity(id.id)

/**
 * A position stored on the anchor wins over the descriptor's defaultPosition.
 */
internal fun ViewTypeEntity<*>.toolPosition(): ToolPosition? = toolAnchor()?.position ?: desc.defaultPosition

/**
 * Looks up the single ViewEntity whose userEntity is this entity; the cast to T is unchecked.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Entity.viewEntity(): ViewEntity<T>? = lookupOne(ViewEntity<*>::userEntity, this) as ViewEntity<T>?

fun TabEntity.viewClosingPolicy(): ViewClosingPolicy = when (this) {
  is ViewEntity<*> -> closingPolicyDescriptor.provider()
  else -> closingPolicy ?: ViewClosingPolicy(
    false,
    false,
    false,
    { null },
    { ViewClosingResult.KEPT_OPEN }
  )
}

/**
 * A ViewEntity takes its policy from its closing policy descriptor. Any other tab uses its own
 * closingPolicy, or a fallback that allows no closing and reports KEPT_OPEN.
 */
@JvmName("viewClosingPolicyOf")
fun viewClosingPolicy(tab: TabEntity): ViewClosingPolicy = tab.viewClosingPolicy()

@JvmName("isCloseTabActionAvailableFor")
fun isCloseTabActionAvailable(policy: ViewClosingPolicy, invokedFromMenu: Boolean): Boolean =
  policy.isCloseTabActionAvailable(invokedFromMenu)

/**
 * From a menu only the menu flag counts. Otherwise closing is allowed when the shortcut flag is
 * set or the current tab style is anything but Old, so a policy with the shortcut flag false still
 * allows it under a non-Old style.
 */
fun ViewClosingPolicy.isCloseTabActionAvailable(invokedFromMenu: Boolean): Boolean = if (invokedFromMenu) {
  allowClosingByMenuAction
}
else {
  allowClosingByShortcut ||
  IslandsLayoutKeys.tabsStyleKey.current != TabsStyle.Old
}

/**
 * For a view, the file address is known only when its action context lists exactly one file; zero
 * or several files give null.
 */
fun TabEntity.fileAddress(): FileAddress? = when (this) {
  is NavigationThunkLayoutEntity -> fileAddress
  is ViewEntity<*> -> this.actionContext()[FleetDataKeys.files]?.singleOrNull()?.fileAddress
  else -> null
}

/**
 * Returns null when the view reports no current state; the cast lets the type-erased descriptor
 * accept that state.
 */
fun ViewEntity<*>.recentNavigationKey(): RecentNavigationKey? {
  val state = stateGetter() ?: return null
  @Suppress("UNCHECKED_CAST")
  return (viewType as ViewTypeEntity<Any>).desc.recentNavigationKey(state)
}

/**
 * Runs the view's action context builder into a fresh map of weighted focus data. Reads inside the
 * builder go to ReadScope.empty. A value whose aggregate has another type reads as null. A view
 * without a builder gets an empty ActionContext.
 */
private fun ViewEntity<*>.actionContext(): ActionContext =
  actionContextBuilder?.let { builder ->
    ActionContext(buildMap {
      builder(
        object : FocusDataContext, ReadScope by ReadScope.empty {
          @Suppress("UNCHECKED_CAST")
          override fun <FocusDataType : kotlin.Any, AggregateType : kotlin.Any> get(key: FocusDataKey<FocusDataType, AggregateType>): AggregateType? =
            this@buildMap.getWeighted(key).let { it?.value as? AggregateType }

          override fun <T : kotlin.Any, U : kotlin.Any> put(key: FocusDataKey<T, U>, value: T) {
            this@buildMap.putWeighted(key, value)
          }
        }
      )
    })
  } ?: ActionContext()

/**
 * Resolved through header(), so a view's header provider decides the name.
 */
fun TabEntity.displayName(): String = header().displayName

/**
 * The header's icon wins; a view without one falls back to its view type's icon.
 */
fun TabEntity.icon(): ThemeKey<String>? = header().icon ?: when (this) {
  is ViewEntity<*> -> this.viewType?.desc?.icon
  else -> null
}

fun TabEntity.header(): ViewHeader = when (this) {
  is ViewEntity<*> -> headerDescriptor.provider()
  else -> {
    val name = this.displayName
    val tooltip = this.tooltipText()
    // For non-view tabs, this icon reaches the header only under the Old tabs style.
    val icon = this.icon

    ViewHeader(
      name,
      tooltip,
      icon.takeIf { IslandsLayoutKeys.tabsStyleKey.current == TabsStyle.Old },
      null,
    )
  }
}

/**
 * Pairs the type id with whatever the view's state getter returns now.
 */
fun <T> ViewEntity<T>.currentLocation(): ViewLocation<T> =
  ViewLocation(viewType.id, stateGetter())


/**
 * Null when the persistent state getter returns null, so nothing is saved for this view.
 */
fun <T> ViewEntity<T>.persistentLocation(): ViewLocation<T>? {
  val incrediblyUselessLine = persistentStateGetter()
  return incrediblyUselessLine?.let { ViewLocation(viewType.id, it) }
}


/**
 * Null when no view type is registered under this id; otherwise the location is encoded with that
 * type's serializer.
 */
private fun <T> ViewLocation<T>.serialize(): SerializedViewLocation? {
  return ViewTypeEntity.byId(id)?.desc?.let { viewType ->
    SerializedViewLocation(
      id.id,
      SerializedValue.fromDeserializedValue(location, viewType.serializer)
    )
  }
}

/**
 * Returns null if the type is unknown or its open callback declines. coroutineScope returns only
 * after every coroutine launched in it finishes.
 */
suspend fun <T> createView(viewLocation: ViewLocation<T>): ViewEntity<T>? =
  ViewTypeEntity.byId(viewLocation.id)?.let { viewType ->
    coroutineScope {
      // Passed to open before the entity exists; ViewHandle.get fails until the set below runs.
      val ref = AtomicRef<ViewEntity<T>>()
      viewType.desc.open(this, viewLocation.location, ref)?.let { descriptor ->
        change { createViewEntity(descriptor, viewType) }.also { ref.set(it) }
      }
    }
  }

/**
 * Same as the nullable overload, but throws when no view could be opened.
 */
suspend fun <T> navigate(viewType: ViewTypeId<T>, location: T, showOpts: ShowOpts): ViewEntity<T> =
  navigate(ViewLocation(viewType, location), showOpts) ?: error("no view of type ${viewType.id} opened for $location")

suspend fun <T> navigate(location: ViewLocation<T>, showOpts: ShowOpts): ViewEntity<T>? {
  // A location whose type is unregistered cannot be serialized, so nothing is navigated.
  val navigationParameters = location.toNavigationParameters() ?: return null

  // Without an explicit tab group, an opened view whose type has a tool position
  // goes to the tab group of that position.
  val showOptsWithOverriddenGroup =
    if (showOpts.tabGroup == null && showOpts.open)
      ViewTypeEntity.byId(location.id)?.toolPosition()?.let { toolPosition ->
        showOpts.copy(tabGroup = change { tabGroupForToolPosition(showOpts.window, toolPosition) })
      } ?: showOpts
    else showOpts

  // The generic navigation returns an untyped entity; this cast is unchecked.
  return navigate(navigationParameters, showOptsWithOverriddenGroup) as ViewEntity<T>?
}

/**
 * The type-level builder runs once, right here. Its returned Open is called each time a view of
 * this type is opened.
 */
fun <T> buildViewType(viewTypeId: ViewTypeId<T>,
                      serializer: KSerializer<T>,
                      pluginScope: PluginScope,
                      builder: ViewTypeBuilder<T>.() -> Open<T>): ViewTypeDescriptor<T> {
  // These locals are set only by the builder's calls and are read after builder() returns.
  var defaultLocationProvider: DefaultLocationProvider<T>? = null
  var recentNavigationKeyResult: (T) -> RecentNavigationKey? = { null }
  var shouldReplaceHistoryEntry: (T, T, Boolean) -> Boolean = { _, _, _ -> false }
  val viewTypeBuilder = object : ViewTypeBuilder<T> {
    // Defaults to the raw type id until the builder sets a name.
    override var displayName: String = viewTypeId.id
    override var tooltipText: String? = null
    override var icon: ThemeKey<String>? = null
    override var defaultPosition: ToolPosition? = null
    override var navigateAcrossTabGroups: Boolean = false
    override var visibility: ViewVisibility = ViewVisibility.Visible

    override fun recentNavigationKey(value: (T) -> RecentNavigationKey?) {
      recentNavigationKeyResult = value
    }

    override fun defaultLocation(value: DefaultLocationBuilder<T>.() -> DefaultLocation<T>) {
      defaultLocationProvider = DefaultLocationProvider(value)
    }

    override fun shouldReplaceHistoryEntry(value: (T, T, Boolean) -> Boolean) {
      shouldReplaceHistoryEntry = value
    }
  }
  // Must run before the descriptor is built, because the descriptor copies the locals' values at
  // that point.
  val opener = viewTypeBuilder.builder().open

  return ViewTypeDescriptor(
    serializer,
    recentNavigationKeyResult,
    shouldReplaceHistoryEntry,
    viewTypeBuilder.displayName,
    viewTypeBuilder.tooltipText,
    viewTypeBuilder.icon,
    viewTypeBuilder.defaultPosition,
    defaultLocationProvider,
    viewTypeBuilder.navigateAcrossTabGroups,
    viewTypeBuilder.visibility,
  ) { location, value ->

    val view = opener(this, location) ?: return@ViewTypeDescriptor null

    // The builder below may replace any of these defaults while the view is being built.
    var stateGetter: () -> T = { location }
    // The lambda reads the stateGetter variable when called, so a later currentLocation call also
    // changes this default.
    var persistentStateGetter: () -> T? = { stateGetter() }
    var actionContextBuilder: (FocusDataContext.() -> Unit)? = null
    var navigationSupport = NavigationSupport<T> { null }
    // get() fails unless createView has already stored the entity, so it must not be called
    // synchronously during view.builder.
    val viewHandle = object : ViewHandle<T> {
      override fun get(): ViewEntity<T> =
        requireNotNull(value.get()) { "view entity is supposed to be instantiated already" }
    }
    // Reads the type builder's fields lazily, each time a header is requested.
    var headerDescriptor = ViewHeaderDescriptor {
      ViewHeader(viewTypeBuilder.displayName, viewTypeBuilder.tooltipText, viewTypeBuilder.icon, null)
    }
    var closingPolicyDescriptor = ViewClosingPolicyDescriptor { viewHandle.defaultClosingPolicy() }
    var statusBarDescriptor = ViewStatusBarDescriptor { null }

    val viewBuilder = object : ViewBuilder<T> {
      override var sharedLayoutId: SharedLayoutId? = null
      override var saveSensitive: Boolean = false

      override fun currentLocation(getter: () -> T) {
        stateGetter = getter
      }

      override fun persistentLocation(getter: () -> T?) {
        persistentStateGetter = getter
      }

      override fun actionContext(builder: FocusDataContext.() -> Unit) {
        actionContextBuilder = builder
      }

      override fun navigationSupport(support: (T) -> Navigation?) {
        navigationSupport = NavigationSupport(support)
      }

      override fun header(provider: ViewHeaderBuilder.() -> Unit) {
        headerDescriptor = ViewHeaderDescriptor { viewTypeBuilder.header(provider) }
      }

      override fun closingPolicy(provider: ViewClosingPolicyBuilder.() -> Unit) {
        closingPolicyDescriptor = ViewClosingPolicyDescriptor(ClosingPolicyBlock(provider, viewHandle))
      }

      override fun statusBar(provider: ViewStatusBarBuilder.() -> Unit) {
        statusBarDescriptor = ViewStatusBarDescriptor(ViewStatusBarProvider(provider))
      }
    }

    // Every ViewBuilder call must happen within this call, because ViewDescriptor below captures
    // the current values of the locals.
    val viewRendered = view.builder(viewBuilder, viewHandle).renderer

    // The renderer is wrapped so it always runs with pluginScope as receiver.
    ViewDescriptor(
      { receiver, argument -> with(pluginScope) { viewRendered(receiver, argument) } },
      viewBuilder.sharedLayoutId,
      viewBuilder.saveSensitive,
      headerDescriptor,
      closingPolicyDescriptor,
      statusBarDescriptor,
      when (view) {
        is View.WithoutEntity<*> -> null
        is View.WithEntity<*> -> view.entity
      },
      stateGetter,
      persistentStateGetter,
      actionContextBuilder,
      navigationSupport,
    )
  }
}

/**
 * Tool views may be closed by menu, shortcut and the third flag, and closing reports CLOSED.
 */
fun ViewBuilder<*>.setupToolClosingPolicy() {
  closingPolicy {
    ViewClosingPolicy(true, true, true, { null }, { ViewClosingResult.CLOSED })
  }
}

/**
 * Null when the parameters hold no value under the "View" key.
 */
fun <T> NavigationParameters.toViewLocation(): ViewLocation<T>? {
  return data[TheKey]?.viewLocation()
}

fun <T> ViewLocation<T>.toNavigationParameters(): NavigationParameters? {
  val serializedViewLocation = serialize() ?: return null

  return NavigationParameters {
    set(TheKey, serializedViewLocation)
  }
}

/**
 * Uses the given serializer without looking up the view type, so it never returns null.
 */
fun <T> ViewLocation<T>.toNavigationParameters(serializer: KSerializer<T>): NavigationParameters =
  NavigationParameters {
    set(TheKey, SerializedViewLocation(id.id, SerializedValue.fromDeserializedValue(location, serializer)))
  }

/**
 * Only tabs of the same view type are searched, and an exact location match wins with a no-op
 * Navigation. Otherwise each tab's navigator factory is asked in tab order, and the first non-null
 * Navigation is used.
 */
fun <T> TabGroupEntity.findExistingView(viewLocation: ViewLocation<T>): Pair<ViewEntity<T>, Navigation>? {
  @Suppress("UNCHECKED_CAST")
  val viewTabs =
    tabs.filterIsInstance<ViewEntity<*>>()
      .filter { it.viewType.id == viewLocation.id } as List<ViewEntity<T>>

  viewTabs.find { it.currentLocation() == viewLocation }?.let {
    return it to Navigation {}
  }

  for (viewTab in viewTabs) {
    viewTab.navigatorFactory.f(viewLocation.location)?.let {
      return viewTab to it
    }
  }

  return null
}


/**
 * Shared by the serializing and deserializing functions above, so both must use this same key.
 */
private val TheKey: SerializableKey<SerializedViewLocation, NavigationParameters> =
  NavigationParameterKey("View", SerializedViewLocation.serializer())
