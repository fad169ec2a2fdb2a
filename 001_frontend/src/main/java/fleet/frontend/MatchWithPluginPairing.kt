/*
 * Pairs a match, which carries two resolved plugin configs and a set of pending reload requests,
 * with a plugin repository and its command list, so both can be handled as one Pair.
 */
package fleet.frontend

import fleet.bundles.PluginCommand
import fleet.bundles.PluginRepository
import fleet.bundles.ResolvedPluginsConfig
import fleet.kernel.plugins.PluginReloadRequest
import fleet.kernel.rete.Match

private object MatchWithPluginPairing : suspend (
  Match<Triple<ResolvedPluginsConfig, Set<PluginReloadRequest>, ResolvedPluginsConfig>>,
  Pair<PluginRepository, List<PluginCommand>>
) -> Pair<Match<Triple<ResolvedPluginsConfig, Set<PluginReloadRequest>, ResolvedPluginsConfig>>, Pair<PluginRepository, List<PluginCommand>>> {
  override suspend fun invoke(
    match: Match<Triple<ResolvedPluginsConfig, Set<PluginReloadRequest>, ResolvedPluginsConfig>>,
    pair: Pair<PluginRepository, List<PluginCommand>>
  ): Pair<Match<Triple<ResolvedPluginsConfig, Set<PluginReloadRequest>, ResolvedPluginsConfig>>, Pair<PluginRepository, List<PluginCommand>>> {
    // Nothing is inspected or copied here: the match is always the first element and the
    // repository pair the second.
    return match to pair
  }
}
