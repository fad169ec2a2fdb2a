/*
 * A status bar builder with one setting, the renderer, which it writes into a cell owned by
 * ViewStatusBarProvider. The last call wins.
 */
package fleet.frontend.navigation

public class ViewStatusBarBuilderImpl internal constructor(
  private val renderer: kotlin.jvm.internal.Ref.ObjectRef<fleet.frontend.navigation.StatusBarRenderer?>, 
) : fleet.frontend.navigation.ViewStatusBarBuilder {
  public override fun renderer(body: @androidx.compose.runtime.Composable noria.NoriaContext.() -> kotlin.Unit) {
    renderer.element = fleet.frontend.navigation.StatusBarRenderer(body)
  }
}
