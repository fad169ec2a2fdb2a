/*
 * Binds fixed RenderOptions to a renderer, giving a context-only function that can serve as
 * composition content.
 */
package fleet.frontend.navigation

import noria.NoriaContext

internal class RenderWithOptions(private val renderer: (NoriaContext, RenderOptions) -> Unit, private val options: RenderOptions): (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    renderer(context, options)
  }
}
