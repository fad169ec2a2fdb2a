/*
 * Adapts a two-argument inlay renderer to the one-argument form that withPluginScope runs, by
 * fixing the inlay ahead of time.
 */
package fleet.frontend

import andel.lines.Inlay
import noria.NoriaContext

internal class InlayRendererPluginScopeLambda(val renderer: (NoriaContext, Inlay) -> Unit, val inlay: Inlay): (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext): Unit = renderer(context, inlay)
}
