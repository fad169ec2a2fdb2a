/*
 * Mirrors the rendered text range of each visible, shared editor of the queried documents into
 * shared state. Each editor with a range flow gets its own coroutine, which writes every settled
 * range through updateVisibleTextRange inside a shared change.
 */
package fleet.frontend.code.daemon

import fleet.common.document.DocumentEntity
import fleet.frontend.editor.renderedTextRangeFlow
import fleet.frontend.editor.visibleEditors
import fleet.kernel.change
import fleet.kernel.isShared
import fleet.kernel.rete.Query
import fleet.kernel.rete.filter
import fleet.kernel.rete.launchOnEach
import fleet.kernel.rete.mapNotNull
import fleet.kernel.shared
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce

@Suppress("FunctionName")
internal suspend fun DocumentDaemonEditorRanges(
  documentQuery: Query<DocumentEntity>,
) {
  documentQuery.visibleEditors
    .filter { it.isShared() }
    .mapNotNull { editor -> editor.renderedTextRangeFlow?.let { editor to it } }
    .launchOnEach { (editor, flow) ->
      flow
        .debounce(50)
        .conflate()
        .collect { range ->
          change {
            shared {
              updateVisibleTextRange(editor, range)
            }
          }
        }
    }
}
