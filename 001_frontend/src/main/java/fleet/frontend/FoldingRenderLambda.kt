/*
 * Runs a typed fold renderer on the context it receives, passing the captured Fold converted to F
 * via uncheckedCast.
 */
package fleet.frontend

import andel.lines.Fold
import noria.NoriaContext

internal class FoldingRenderLambda<F : Fold>(
  private val renderer: NoriaContext.(F) -> Unit,
  private val folding: Fold,
) : (NoriaContext) -> Unit {
  override fun invoke(withPluginScope: NoriaContext) {
    renderer(withPluginScope, folding.uncheckedCast())
  }
}
