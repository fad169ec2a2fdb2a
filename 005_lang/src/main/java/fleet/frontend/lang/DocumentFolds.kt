package fleet.frontend.lang

import andel.intervals.Interval
import andel.intervals.Intervals
import andel.intervals.IntervalsQuery
import andel.text.TextRange
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.kernel.plugins.ContributionScope

/**
 * The foldable regions of a syntax tree: every range that the fold aspect of a node's type
 * (FoldableNodeAspect) gives, as intervals whose data is the range. Null when none of the tree's
 * node types folds.
 */
fun foldables(root: SyntaxNode): IntervalsQuery<Long, Any?>? {
  val aspects = getAspectMap(FoldableNodeAspect.Id)
  val regions = ArrayList<Interval<Long, Any?>>()
  fun visit(node: SyntaxNode) {
    val aspect = node.type as? FoldableNodeAspect ?: aspects[node.type]
    aspect?.foldableRegions(node)?.forEach { range: TextRange ->
      if (range.end > range.start) regions.add(Interval(regions.size.toLong(), range.start, range.end, false, false, range))
    }
    node.children().forEach { visit(it) }
  }
  visit(root)
  return if (regions.isEmpty()) null else Intervals.keepingCollapsed<Long, Any?>().fromIntervals(regions)
}

/**
 * Folding of documents by their syntax. The editor rendering (editorRenderingSyntaxAdditions)
 * takes a document's foldable regions from its language's FoldableRegionsProvider, else from
 * [foldables]; languages contribute the fold aspects and providers themselves (nodeAspects,
 * registerDefaultBlock, foldableRegionsProvider). This part has no fold contribution of its own
 * beyond those, so nothing is registered here.
 */
@Suppress("UnusedReceiverParameter")
fun ContributionScope.documentFolds() {
}
