/*
 * Wraps a builder function and calls it with the given context.
 */
package fleet.frontend.ui.layout.window

import noria.NoriaContext

private class ModifierBuilderForwarder(private val builder: (NoriaContext) -> Unit) : (NoriaContext) -> Unit {
  override fun invoke(withModifier: NoriaContext) = builder(withModifier)
}
