/*
 * Exposes replaceTabWithScratch as a suspend action on a new-file view entity and passes the
 * entity straight to it.
 */
package fleet.frontend.ui.editor

import fleet.frontend.editor.NewFileViewLocation
import fleet.frontend.navigation.ViewEntity
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.replaceTabWithScratchAction(viewEntity: ViewEntity<NewFileViewLocation>) {
  replaceTabWithScratch(viewEntity)
}
