/*
 * Packages the deletion of one captured saga entity as a function value that runs inside a change
 * scope.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.editor.CancellableEditorSagaEntity

internal class CancellableEditorSagaDeleter(
  private val cancellableEditorSagaEntity: CancellableEditorSagaEntity,
) : (ChangeScope) -> Unit {
  override fun invoke(scope: ChangeScope) {
    scope.delete(cancellableEditorSagaEntity)
  }
}
