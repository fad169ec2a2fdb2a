/*
 * Wraps a fixed list of tree items as a read-scope function that ignores its scope and returns
 * that list.
 */
package fleet.frontend.run.impl.test.view

import fleet.common.run.api.output.EntityWithOutput
import noria.ReadScope
import noria.ui.components.tree.TreeItem

internal class TreeChildrenLambda(
    private val children: List<TreeItem<EntityWithOutput>>,
) : (ReadScope) -> List<TreeItem<EntityWithOutput>> {
    override fun invoke(scope: ReadScope): List<TreeItem<EntityWithOutput>> = children
}
