/*
 * Mutable header settings whose displayName, tooltipText and icon start from the view type
 * builder's values at construction. A header body therefore overrides only the settings it
 * assigns.
 */
package fleet.frontend.navigation

public class ViewHeaderBuilderImpl internal constructor(
  viewTypeBuilder: ViewTypeBuilderImpl, 
  private val renderer: kotlin.jvm.internal.Ref.ObjectRef<fleet.frontend.navigation.HeaderRenderer?>, 
) : ViewHeaderBuilder {
  public override var displayName: kotlin.String = viewTypeBuilder.displayName
  
  public override var tooltipText: kotlin.String? = viewTypeBuilder.tooltipText
  
  public override var icon: noria.model.ThemeKey<String>? = viewTypeBuilder.icon
  
  /**
   * The renderer goes into the caller's cell instead of a property, and a second call replaces the
   * first.
   */
  public override fun renderer(body: @androidx.compose.runtime.Composable noria.NoriaContext.(fleet.frontend.layout.ViewHeaderState, kotlin.Boolean, fleet.frontend.navigation.ViewClosingPolicy) -> kotlin.Unit) {
    renderer.element = fleet.frontend.navigation.HeaderRenderer(body)
  }
}
