/*
 * Declares a builder that turns built child nodes, their summed metrics and the active filters
 * into one node with metrics, or null.
 */
package fleet.frontend.places

import fleet.common.places.PlacesFilterEntity
import fleet.util.bifurcan.List
import fleet.util.openmap.BoundedOpenMap
import io.lacuna.bifurcan.Set

internal interface PlacesTreeNodeBuilder {
  fun build(
    children: List<PlacesTreeNode>,
    childrenMetrics: BoundedOpenMap<PlacesTreeMetricsKey, Long>,
    activeFilters: Set<PlacesFilterEntity>,
  ): NodeWithMetrics?
}
