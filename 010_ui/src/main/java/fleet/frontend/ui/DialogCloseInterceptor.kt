/*
 * Cancels a close request that a subclass says needs confirmation and runs the dialog in a saga,
 * calling the deferred close callback only after the user confirms.
 */
package fleet.frontend.ui

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.singletonOrNull
import fleet.frontend.layout.AlertDialogEntity
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.ui.core.AlertDialogActionType
import noria.ui.core.AlertDialogResult

abstract class DialogCloseInterceptor<V>(private val pluginScope: PluginScope) : CloseInterceptor {
  override fun handle(close: () -> Unit): CloseInterceptorResult {
    if (!shouldOpenDialog().isDialogRequired) {
      return CloseInterceptorResult.CONTINUE
    }

    saga(pluginScope) {
      // Only one close request may be active while an alert dialog is shown
      val shouldHappen = change {
        // Records a request when none exists or no alert dialog is open; otherwise the saga stops
        // without showing a second dialog.
        if (singletonOrNull<ActiveCloseRequestEntity>() == null || byEntityType<AlertDialogEntity>().isEmpty()) {
          new(ActiveCloseRequestEntity::class)
          true
        }
        else false
      }
      if (!shouldHappen) {
        return@saga
      }
      // The check runs again inside the saga; if the dialog is no longer required, the result is
      // Cancel and the request entity is deleted.
      shouldOpenDialog().run {
        val result = when (isDialogRequired) {
          true -> showDialog(context)
          else -> AlertDialogResult(AlertDialogActionType.Cancel, false)
        }

        when (result.type) {
          AlertDialogActionType.Confirm -> {
            onConfirmBeforeClose()
            close()
          }

          else -> {
            change { singletonOrNull<ActiveCloseRequestEntity>()?.let { delete(it) } }
          }
        }
      }
    }
    // Returned before the saga finishes; closing happens only through close() on Confirm.
    return CloseInterceptorResult.CANCEL_CLOSE
  }

  protected abstract fun shouldOpenDialog(): ShouldOpenCheckResult<V>

  protected abstract suspend fun showDialog(context: V): AlertDialogResult

  protected abstract suspend fun onConfirmBeforeClose()

  protected data class ShouldOpenCheckResult<U>(
    val isDialogRequired: Boolean,
    val context: U
  )
}
