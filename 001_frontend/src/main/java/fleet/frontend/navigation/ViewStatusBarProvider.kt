/*
 * Each invocation creates a new renderer cell and builder, runs the body on the builder, and wraps
 * whatever the cell then holds in a ViewStatusBar.
 */
package fleet.frontend.navigation

/**
 * Builds a [ViewStatusBar] by running the status bar builder body
 */
internal class ViewStatusBarProvider(
  private val body: kotlin.Function1<fleet.frontend.navigation.ViewStatusBarBuilder, kotlin.Unit>,
) : kotlin.Function0<fleet.frontend.navigation.ViewStatusBar> {
  public override operator fun invoke(): fleet.frontend.navigation.ViewStatusBar {
    val renderer: kotlin.jvm.internal.Ref.ObjectRef<fleet.frontend.navigation.StatusBarRenderer?> = kotlin.jvm.internal.Ref.ObjectRef<fleet.frontend.navigation.StatusBarRenderer?>()
    val viewStatusBarBuilder: fleet.frontend.navigation.ViewStatusBarBuilderImpl = fleet.frontend.navigation.ViewStatusBarBuilderImpl(renderer = renderer)
    this@ViewStatusBarProvider.body(viewStatusBarBuilder)
    // If the body did not call renderer, the cell is still null and the status bar carries no
    // renderer.
    return fleet.frontend.navigation.ViewStatusBar(renderer = renderer.element)
  }
}
