/*
 * Deletes the captured fold entity in whichever change scope it is invoked with.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.ChangeScope

internal class FoldDeleter(private val entity: RenameInputFoldEntity) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    changeScope.delete(entity)
  }
}
