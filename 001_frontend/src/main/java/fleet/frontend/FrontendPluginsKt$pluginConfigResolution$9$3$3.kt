package fleet.frontend

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.singletonOrNull
import fleet.bundles.ResolvedPluginsConfig

private class ApplyResolvedPluginsConfig(
  private val configToApply: ResolvedPluginsConfig,
) : Function1<ChangeScope, Any> {
  // Updates the existing singleton entity, or creates it when absent and returns the new entity
  override fun invoke(changeScope: ChangeScope): Any =
    when (val frontendConfig = singletonOrNull(FrontendResolvedPluginsConfigEntity::class)) {
      // With no singleton yet, create one and set its config in the initializer.
      null -> InitFrontendResolvedPluginsConfig(configToApply).let {
        changeScope.new(FrontendResolvedPluginsConfigEntity::class, init = it)
      }
      else -> {
        frontendConfig.resolvedPluginsConfig = configToApply
        // Unit marks the update path; the create path returns the new entity.
        Unit
      }
    }
}
