/*
 * Builds the goto provider for text search. On first use it creates a single TextSearchEntity that
 * holds the search state, and exposes that state as a readable and writable dbCell. The state is
 * read once to build the option toggles and the query. A launched effect may then replace the text
 * input with a path taken from the action context.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.jetbrains.rhizomedb.singletonOrNull
import fleet.frontend.localPluginScope
import fleet.frontend.ui.db.dbCell
import fleet.frontend.ui.places.searchView.hasAttachedWorkspaceRoots
import noria.NoriaContext
import noria.ReadScope
import noria.model.ActionContext
import noria.model.Trigger
import noria.readNonReactive
import noria.state
import noria.ui.components.createTextInputData

class FindInPathProviderFactory(
  val replace: Boolean,
  override val trigger: Trigger?,
  override val reuseQueryFromOtherProviders: Boolean,
) : GotoProviderFactory<FindInPathResults> {
  @Composable
  override fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<FindInPathResults> {
      val pluginScope = localPluginScope.current
      // The check is repeated inside the asynchronous change, which runs later, so that a second
      // entity is not created if one already exists by then.
      if (singletonOrNull(TextSearchEntity::class) == null) {
          pluginScope.changeAsync {
              if (singletonOrNull(TextSearchEntity::class) == null) {
                  new(TextSearchEntity::class) {
                      state = TextSearchState(
                          textInput = createTextInputData(enabled = hasAttachedWorkspaceRoots())
                      )
                  }
              }
          }
      }
      // Until the entity exists, reads return a default TextSearchState and writes are dropped,
      // because the modification only assigns to an existing entity.
      val params = dbCell(
          query = {
              (singletonOrNull(TextSearchEntity::class) ?: null)?.state ?: TextSearchState()
          },
          modificationFn = { state ->
              singletonOrNull(TextSearchEntity::class)?.state = state
          }
      )
      // This read does not subscribe, so the option flags and the query below are values taken
      // once, when the provider is created.
      val currentParameters = params.readNonReactive()

      val options = arrayOf(
        FindInPathOptions.caseSensitive.copy(
          checked = currentParameters.caseSensitive,
        ),
        FindInPathOptions.words.copy(
          checked = currentParameters.words,
        ),
        FindInPathOptions.regex.copy(
          checked = currentParameters.regex,
        ),
        FindInPathOptions.replace.copy(
          checked = replace,
        )
      ).asList()

      @Suppress("WRONG_INVOCATION_KIND") val requestId = state { 0L }
      LaunchedEffect(Unit) {
          // When a path resolves, it becomes the new text input and requestId is incremented
          // inside the same update, for example from 0 to 1, which marks the input as a new
          // request.
          resolveQueryPath(actionContext)?.let { path ->
              params.update { state ->
                  requestId.update { id -> id.inc() }
                  state.copy(textInput = createTextInputData(text = path))
              }
          }
      }

      return FindInPathProvider(
        pluginScope = pluginScope,
        query = currentParameters.query,
        options = options,
        requestId = requestId,
        params = params
      )
    }

  /**
   * Before the entity exists, the placeholder for all options off is used.
   */
  override val ReadScope.placeholderText: String
    get() = (singletonOrNull(TextSearchEntity::class) ?: null)?.state?.run {
            textSearchQueryPlaceholder(
                caseSensitive = caseSensitive,
                words = words,
                regex = regex
               )
        } ?: textSearchQueryPlaceholder(caseSensitive = false, words = false, regex = false)

  override val name: String
    get() = "Text Search"

  override val plaqueText: String?
    get() = null

}
