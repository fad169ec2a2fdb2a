/*
 * Captures one preview call's entity and focus requester, then runs the renderer on the context it
 * receives, with the entity converted to E via uncheckedCast.
 */
package fleet.frontend

import androidx.compose.ui.focus.FocusRequester
import com.jetbrains.rhizomedb.Entity
import noria.NoriaContext

internal class EntityPreviewWithScopeLambda<E : Entity>(
  private val renderer: NoriaContext.(E, FocusRequester) -> Unit,
  private val entity: Entity,
  private val focusRequester: FocusRequester,
) : (NoriaContext) -> Unit {
  override fun invoke(withPluginScope: NoriaContext) {
    renderer(withPluginScope, entity.uncheckedCast(), focusRequester)
  }
}
