/*
 * Supplies the root's keyed window entities by returning windowEntities() on every call, ignoring
 * the context it receives.
 */
package fleet.frontend.ui.root

import fleet.frontend.layout.WindowEntity
import noria.NoriaContext

internal object RootWindowEntitiesLambda : Function1<NoriaContext, Collection<Pair<Any, WindowEntity>>> {
  override fun invoke(memo: NoriaContext): Collection<Pair<Any, WindowEntity>> {
    return windowEntities()
  }
}
