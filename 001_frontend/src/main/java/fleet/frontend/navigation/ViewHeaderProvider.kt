/*
 * Each call makes a fresh renderer cell and a new ViewHeaderBuilderImpl, runs the body against
 * that builder, and then copies the builder's properties and the cell into a new ViewHeader.
 * Because the builder is rebuilt on every call, the defaults reflect viewTypeBuilder as it stands
 * at that moment.
 */
package fleet.frontend.navigation

/**
 * Builds a [ViewHeader] by running the header builder body
 */
internal class ViewHeaderProvider(
  private val body: kotlin.Function1<fleet.frontend.navigation.ViewHeaderBuilder, kotlin.Unit>,
  private val viewTypeBuilder: fleet.frontend.navigation.ViewTypeBuilderImpl,
) : kotlin.Function0<fleet.frontend.navigation.ViewHeader> {
  public override operator fun invoke(): fleet.frontend.navigation.ViewHeader {
    val renderer: kotlin.jvm.internal.Ref.ObjectRef<fleet.frontend.navigation.HeaderRenderer?> = kotlin.jvm.internal.Ref.ObjectRef<fleet.frontend.navigation.HeaderRenderer?>()
    val viewHeaderBuilder: fleet.frontend.navigation.ViewHeaderBuilderImpl = fleet.frontend.navigation.ViewHeaderBuilderImpl(viewTypeBuilder = viewTypeBuilder, renderer = renderer)
    this@ViewHeaderProvider.body(viewHeaderBuilder)
    // The renderer stays null if the body never called renderer.
    return fleet.frontend.navigation.ViewHeader(displayName = viewHeaderBuilder.displayName, tooltipText = viewHeaderBuilder.tooltipText, icon = viewHeaderBuilder.icon, renderer = renderer.element)
  }
}
