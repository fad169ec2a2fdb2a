package fleet.frontend.run.impl.config

import fleet.common.run.api.DocumentBasedRunConfigEntity
import kotlinx.coroutines.CoroutineScope

/** Opens the run document that [runConfigEntity] is written in, in the last focused window, to edit it. */
internal suspend fun CoroutineScope.editRunConfigSaga(runConfigEntity: DocumentBasedRunConfigEntity) {
  openRunConfigLocation(runConfigEntity)
}
