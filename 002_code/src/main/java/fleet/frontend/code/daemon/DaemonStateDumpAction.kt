/*
 * Action that launches a coroutine to log, at warn level, the internal state dump of each daemon
 * service for the current editor's document.
 */
package fleet.frontend.code.daemon

import fleet.common.code.daemon.DaemonService
import fleet.common.services.services
import fleet.frontend.actions.getEditorEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import noria.model.ActionContext
import noria.model.Propagate

internal object DaemonStateDumpAction {
    operator fun invoke(scope: CoroutineScope, actionContext: ActionContext): Propagate {
        // The dumps are produced asynchronously, so STOP is returned before any dump is logged.
        scope.launch {
            // Throws inside the coroutine, not to the caller, when the action context has no
            // editor entity.
            val editor = actionContext.getEditorEntity()!!
            val document = editor.document

            for (daemon in services(DaemonService::class, document)) {
                val stateDump = daemon.internalDumpState(document.uid)
                if (logger.isWarnEnabled) {
                    logger.warn("Daemon Dump for ${daemon.provider.presentableName}:\n${stateDump}")
                }
            }
        }
        return Propagate.STOP
    }
}
