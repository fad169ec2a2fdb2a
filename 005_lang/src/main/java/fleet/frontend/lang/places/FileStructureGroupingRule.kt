package fleet.frontend.lang.places

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.places.PresentableGroupingRule
import fleet.frontend.places.PresentableGroupingRuleType
import fleet.frontend.places.placesTreeGroupingRule
import fleet.kernel.plugins.ContributionScope

/**
 * Groups the places of the places tree under the file-structure element that holds them (a node
 * whose PresentableNodeAspect says it is a file-structure element). The user switches it on and
 * off in the places view.
 */
object FileStructureGroupingRule : PresentableGroupingRule<SyntaxNode>

/** Registers [FileStructureGroupingRule] among the presentable grouping rules of the places tree. */
fun ContributionScope.registerFileStructureGroupingRule() {
  placesTreeGroupingRule(PresentableGroupingRuleType) { FileStructureGroupingRule }
}
