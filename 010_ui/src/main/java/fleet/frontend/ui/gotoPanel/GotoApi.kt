/*
 * Records goto-panel contributions as database entities: a context-action handler, and provider
 * factories keyed by ID that an ID can later look up. Each contributed factory is wrapped so that
 * its createProvider runs in a composition where localPluginScope is the contributing plugin's
 * scope.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

import com.jetbrains.rhizomedb.lookupOne

import fleet.frontend.localPluginScope
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope

import noria.NoriaContext
import noria.model.ActionContext

@ContributionPoint
fun ContributionScope.gotoContextAction(contextActionProvider: suspend (ActionContext, GotoActionItem.Action) -> Unit): Unit {
  new(GoToContextActionEntity::class) {
    this.contextActionProvider = contextActionProvider
  }
}

@ContributionPoint
fun ContributionScope.gotoProviderFactory(factoryId: GotoProviderFactory.ID, factory: GotoProviderFactory<*>) {
  // Captured here, outside the entity builder block, where this is still the ContributionScope.
  val scope = this.contributorScope
  new(GotoProviderFactoryEntity::class) {
    this.factoryId = factoryId
    // Creates providers with the contributing plugin's scope available to the composition
    this.factory = object : GotoProviderFactory<Any> by factory as GotoProviderFactory<Any> {
      @Composable
      override fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<Any> =
        CompositionLocalProvider(localPluginScope provides scope) {
          // with(factory) calls the wrapped factory's own createProvider rather than this
          // override, so it does not recurse; the result is cast unchecked.
          with(factory) { createProvider(actionContext) } as GotoProvider<Any>
        }
    }
  }
}

/**
 * Yields null when no factory entity carries this ID.
 */
val GotoProviderFactory.ID.factory: GotoProviderFactory<*>?
  get() = lookupOne(GotoProviderFactoryEntity::factoryId, this)?.factory
