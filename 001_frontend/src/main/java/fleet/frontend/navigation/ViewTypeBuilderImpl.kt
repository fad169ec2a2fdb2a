/*
 * Collects a view type's configuration in two ways. Plain properties are held on the builder
 * itself, and three callbacks are written into Ref.ObjectRef cells owned by the constructor's
 * caller, where the last call to each setter wins. Open and View only wrap their arguments in
 * values for the caller to return, so nothing is run or stored.
 */
package fleet.frontend.navigation

public class ViewTypeBuilderImpl internal constructor(
  viewTypeId: fleet.navigation.common.api.ViewTypeId<*>, 
  private val recentNavigationKey: kotlin.jvm.internal.Ref.ObjectRef<kotlin.Function1<Any?, Any?>?>, 
  private val shouldReplaceHistoryEntry: kotlin.jvm.internal.Ref.ObjectRef<kotlin.Function3<Any?, Any?, kotlin.Boolean, kotlin.Boolean>?>, 
  private val defaultLocation: kotlin.jvm.internal.Ref.ObjectRef<fleet.frontend.navigation.DefaultLocationProvider<Any?>?>, 
) : fleet.frontend.navigation.ViewTypeBuilder<Any?> {
  /**
   * The display name defaults to the view type id string. ViewHeaderBuilderImpl copies it, along
   * with tooltipText and icon, as its header defaults.
   */
  public override var displayName: kotlin.String = viewTypeId.id
  
  public override var tooltipText: kotlin.String? = null
  
  public override var icon: noria.model.ThemeKey<String>? = null
  
  public override var defaultPosition: fleet.frontend.layout.ToolPosition? = null
  
  public override var navigateAcrossTabGroups: kotlin.Boolean = false
  
  public override fun Open(open: suspend kotlinx.coroutines.CoroutineScope.(Any?) -> fleet.frontend.navigation.View<Any?>?): fleet.frontend.navigation.Open<Any?> {
    return fleet.frontend.navigation.Open<Any?>(open = open)
  }
  
  public override fun recentNavigationKey(f: kotlin.Function1<Any?, fleet.frontend.navigation.RecentNavigationKey?>) {
    recentNavigationKey.element = f
  }
  
  /**
   * The predicate receives two values and a locationsEqual flag, and its result decides whether to
   * replace the history entry.
   */
  public override fun shouldReplaceHistoryEntry(pred: kotlin.Function3<Any?, Any?, kotlin.Boolean, kotlin.Boolean>) {
    shouldReplaceHistoryEntry.element = pred
  }
  
  /**
   * The location lambda is only wrapped in DefaultLocationProvider here, not evaluated.
   */
  public override fun defaultLocation(location: fleet.frontend.navigation.DefaultLocationBuilder<Any?>.() -> fleet.frontend.navigation.DefaultLocation<Any?>) {
    defaultLocation.element = fleet.frontend.navigation.DefaultLocationProvider(provider = location)
  }
  
  /**
   * With an entity the result is View.WithEntity, and the other overload yields
   * View.WithoutEntity. In both cases the builder lambda must end by returning a Renderer.
   */
  public override fun View(entity: com.jetbrains.rhizomedb.Entity, builder: fleet.frontend.navigation.ViewBuilder<Any?>.(fleet.frontend.navigation.ViewHandle<Any?>) -> fleet.frontend.navigation.Renderer): fleet.frontend.navigation.View<Any?> {
    return fleet.frontend.navigation.View.WithEntity<Any?>(entity = entity, builder = builder)
  }
  
  public override fun View(builder: fleet.frontend.navigation.ViewBuilder<Any?>.(fleet.frontend.navigation.ViewHandle<Any?>) -> fleet.frontend.navigation.Renderer): fleet.frontend.navigation.View<Any?> {
    return fleet.frontend.navigation.View.WithoutEntity(builder = builder)
  }
}
