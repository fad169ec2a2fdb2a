/*
 * Takes the editor from a scroll-to-end update, runs a query built from it and feeds the results
 * to a collector bound to that same editor.
 */
package fleet.frontend.editor

import fleet.common.document.EditorEntity
import fleet.kernel.rete.collect
import fleet.kernel.rete.query
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.frontendEditorInitializerLambda(update: ScrollToTheEndOfUpdate) {
    val editor = update.editorEntity
    query(FrontendEditorInitializerQuery(editor)).collect(FrontendEditorInitializerCollector(editor))
}
