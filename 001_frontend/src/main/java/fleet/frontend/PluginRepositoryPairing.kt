/*
 * Joins a plugin repository with its command list into one Pair, with the repository first, and
 * leaves both arguments as they are.
 */
package fleet.frontend

import fleet.bundles.PluginCommand
import fleet.bundles.PluginRepository

private object PluginRepositoryPairing : suspend (PluginRepository, List<PluginCommand>) -> Pair<PluginRepository, List<PluginCommand>> {
  override suspend fun invoke(
    repository: PluginRepository,
    commands: List<PluginCommand>
  ): Pair<PluginRepository, List<PluginCommand>> {
    return repository to commands
  }
}
