/*
 * Adapts a typed entity renderer to a callback that accepts any Entity. Each call goes through
 * withPluginScope with the contributor scope and an EntityRendererWithScopeLambda, which narrows
 * the entity to E.
 */
package fleet.frontend

import androidx.compose.ui.focus.FocusRequester
import com.jetbrains.rhizomedb.Entity
import fleet.kernel.plugins.ContributionScope
import noria.NoriaContext

internal class EntityRendererLambda<E : Entity>(
  private val contributionScope: ContributionScope,
  private val renderer: NoriaContext.(E, FocusRequester) -> Unit,
) : (NoriaContext, Entity, FocusRequester) -> Unit {
  override fun invoke(
    context: NoriaContext,
    entity: Entity,
    focusRequester: FocusRequester,
  ) {
    context.withPluginScope(
      contributionScope.contributorScope,
      EntityRendererWithScopeLambda(renderer, entity, focusRequester),
    )
  }
}
