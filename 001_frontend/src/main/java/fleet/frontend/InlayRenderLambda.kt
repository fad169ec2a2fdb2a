package fleet.frontend

import andel.lines.Inlay
import noria.NoriaContext

internal class InlayRenderLambda<I : Inlay>(
  private val renderer: NoriaContext.(I) -> Unit,
  private val inlay: Inlay,
) : (NoriaContext) -> Unit {
  /**
   * Casts the inlay to I, so callers must pass an inlay of that type.
   */
  override fun invoke(withPluginScope: NoriaContext) {
    renderer(withPluginScope, inlay.uncheckedCast())
  }
}
