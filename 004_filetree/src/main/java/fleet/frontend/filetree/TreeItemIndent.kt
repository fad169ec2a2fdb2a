/*
 * Maps a tree depth to its left indent in the files tree.
 */
package fleet.frontend.filetree

import androidx.compose.ui.unit.Dp
import noria.ClosureContext
import noria.ui.components.tree.defaultTreeXOffsetStep

private inline class TreeItemIndent(
  private val filesTreeOptions: FilesTreeOptions,
) : (ClosureContext, Int) -> Dp {
  override fun invoke(scope: ClosureContext, it: Int): Dp {
    // Depth 0 gets nothing; depth 3 with collapsable roots gets 8dp plus two offset steps.
    val rootIndent = if (filesTreeOptions.collapsableRoots) Dp(8f) * it.coerceIn(0, 1) else Dp(0f)
    val indentStep = defaultTreeXOffsetStep * (it - 1).coerceAtLeast(0)
    return rootIndent + indentStep
  }
}
