/*
 * Decides whether an action owner string may be reported in a usage event. A blank owner or the
 * literal "3rd party" passes at once. Any other owner is accepted only if it is in the set built
 * by a cached query over ActionOwnersProviderEntity entities whose provider passes
 * isFromAllowedPlugin.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.CachedQuery
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.Q
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.cachedQuery
import fleet.common.fus.validation.isFromAllowedPlugin
import fleet.dock.connectors.fus.EventContext
import fleet.dock.connectors.fus.ValidationResult
import fleet.dock.connectors.fus.ValidationRule

object ActionOwnerValidator : ValidationRule {
  const val RULE_ID = "fleet.actions.owners"

  override fun validate(data: String, context: EventContext): ValidationResult {
    return if (isSafeToReport(data)) ValidationResult.ACCEPTED else ValidationResult.REJECTED
  }

  private object AllowedActionOwnerCachedQuery : CachedQuery<Set<String>> {
    /**
     * Merges each kept provider's owner list into one set, so an owner named by two providers
     * appears once.
     */
    override fun DbContext<Q>.query(): Set<String> =
      byEntityType(ActionOwnersProviderEntity::class)
        .filter { provider -> ValidationRule.isFromAllowedPlugin(provider) }
        .flatMapTo(mutableSetOf()) { it.ownersProvider() }
  }

  fun isSafeToReport(owner: String): Boolean {
    if (owner == "3rd party" || owner.isBlank()) return true
    return cachedQuery(AllowedActionOwnerCachedQuery).contains(owner)
  }
}
