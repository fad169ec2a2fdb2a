/*
 * Marks searching as true, then returns the provider's search results for the query, debounced by
 * how fast that kind of provider emits.
 */
package fleet.frontend.ui.gotoPanel

import fleet.util.AtomicRef
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import noria.StateCell

private suspend fun goToPanelResults(searching: StateCell<Boolean>, currentProvider: GotoProvider<Any>, currentQuery: String, searchOptions: Map<GotoProviderSearchOption, Boolean>, pages: Int): Flow<Any> {
        searching.update {
          true
        }
        // Reactive providers debounce for 10 ms and others for 100 ms.
        val throttle = if (currentProvider.reactive) {
          10L
        } else {
          100L
        }
        // Makes the searching reset happen at most once, however many results arrive.
        val emitted = AtomicRef(false)
        // The result limit scales with pages, so 3 pages asks for up to 300 results.
        return currentProvider.search(currentQuery, searchOptions, 100 * pages).debounce(throttle).onEach {
          // reactive providers keep emitting, so the first emission ends the searching state
          if (currentProvider.reactive && emitted.compareAndSet(false, true)) {
            searching.update {
              false
            }
          }
        }
      }
