/*
 * Wraps a render function and forwards each invocation to it with the same context.
 */
package fleet.frontend.run.impl.terminal.view

import noria.NoriaContext

internal class ClosableRenderFn(
  private val renderFn: (NoriaContext) -> Unit,
) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext): Unit = renderFn(context)
}
