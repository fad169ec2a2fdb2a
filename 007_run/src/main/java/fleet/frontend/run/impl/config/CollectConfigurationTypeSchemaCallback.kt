/*
 * Wraps collectConfigurationTypeSchema as a suspending no-argument function object that only
 * delegates to it.
 */
package fleet.frontend.run.impl.config

private object CollectConfigurationTypeSchemaCallback : suspend () -> Unit {
  override suspend fun invoke() {
    collectConfigurationTypeSchema()
  }
}
