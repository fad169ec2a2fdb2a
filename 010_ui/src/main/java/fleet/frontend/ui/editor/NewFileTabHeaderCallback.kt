/*
 * Launches a coroutine on the perform scope and, inside withEntities for the view entity, builds
 * and runs that view's header block; the caller returns without waiting.
 */
package fleet.frontend.ui.editor

import fleet.frontend.editor.NewFileViewLocation
import fleet.frontend.navigation.ViewEntity
import fleet.kernel.withEntities

import kotlinx.coroutines.launch

import noria.model.PerformScope

internal fun PerformScope.NewFileTabHeaderCallback(
  viewEntity: ViewEntity<NewFileViewLocation>,
) {
  coroutineScope.launch {
    withEntities(viewEntity) {
      newFileTabHeaderEntityBlock(viewEntity).invoke()
    }
  }
}
