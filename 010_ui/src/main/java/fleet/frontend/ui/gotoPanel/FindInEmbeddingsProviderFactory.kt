/*
 * Builds the goto provider for embeddings search, taking its starting query from a singleton
 * TextSearchEntity that it creates when missing. placeholderText reads the same entity for the
 * case, word and regex flags, and falls back to all of them off while the entity does not exist.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable

import com.jetbrains.rhizomedb.singletonOrNull

import fleet.frontend.localPluginScope
import fleet.frontend.ui.db.dbCell
import fleet.frontend.ui.places.searchView.hasAttachedWorkspaceRoots
import fleet.kernel.plugins.PluginScope

import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.model.ActionContext
import noria.model.Trigger
import noria.readNonReactive
import noria.state
import noria.ui.components.createTextInputData

class FindInEmbeddingsProviderFactory(override val trigger: Trigger, override val reuseQueryFromOtherProviders: Boolean) : GotoProviderFactory<SearchResult> {
  @Composable
  override fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<SearchResult> {
    val pluginScope: PluginScope = getCurrent(localPluginScope)

    // Make sure the shared text search entity exists before it is read below.
    if (singletonOrNull(TextSearchEntity::class) == null) {
      // Creation is asynchronous, so the entity is checked again inside the change in case another
      // change created it first. The reads below may still find no entity on this pass.
      pluginScope.changeAsync {
        if (singletonOrNull(TextSearchEntity::class) == null) {
          new(TextSearchEntity::class) {
            this.state = TextSearchState(textInputValue = createTextInputData(hasAttachedWorkspaceRoots = hasAttachedWorkspaceRoots()))
          }
        }
      }
    }

    // While the entity is missing, reads return a default TextSearchState and writes are dropped.
    val parameters: StateCell<TextSearchState> = dbCell(get = {
                                                           singletonOrNull(TextSearchEntity::class)?.state ?: TextSearchState()
                                                         },
                                                         set = { state ->
                                                           singletonOrNull(TextSearchEntity::class)?.state = state
                                                         })
    // The query is read non-reactively, so the provider gets the query as it was when it was
    // created.
    val query = parameters.readNonReactive().query

    val workspaceFingerprint: StateCell<Long> = state { 0L }
    return FindInEmbeddingsProvider(query, workspaceFingerprint)
  }

  override val plaqueText: String?
    get() = null

  override val name: String
    get() = FindInEmbeddingsProviderName

  override val ReadScope.placeholderText: String
    get() {
      return singletonOrNull(TextSearchEntity::class)?.state?.let {
        textSearchQueryPlaceholder(it.caseSensitive, it.words, it.regex)
      } ?: textSearchQueryPlaceholder(false, false, false)
    }
}
