package fleet.frontend.run.impl.config

import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.run.impl.RunAnythingService
import fleet.kernel.launchOnEachEntity
import fleet.kernel.waitFor

/** Asks the service for the command providers it offers in the project, and keeps one entity a provider. */
internal suspend fun createRunAnythingConfigurationEntities(
  runAnythingService: RunAnythingService,
  projectRootEntity: SharedProjectRootEntity,
) {
  runAnythingService.getProviders(projectRootEntity.id).collect(RunAnythingEntitiesCollector)
}

/** The providers of each project that a backend opens, once it is ready for requests (ignored projects give none). */
internal suspend fun fetchBackendRunAnythingProviders() {
  launchOnEachEntity<SharedProjectRootStatusEntity> { statusEntity ->
    waitFor(projectRootExistsAndNotIgnored(statusEntity))
    launchProvidersForStatus(statusEntity)
  }
}

/** The providers of each run-anything service of the workspace, for each project it serves. */
internal suspend fun fetchWorkspaceRunAnythingProviders() {
  launchOnEachEntity<RunAnythingService> { runAnythingService ->
    runAnythingService.findProjectRoots().forEach { projectRootEntity ->
      createWorkspaceProviders(runAnythingService, projectRootEntity)
    }
  }
}
