package fleet.frontend.run.impl.test

import fleet.common.run.api.test.TestNodeEntity
import fleet.common.run.api.test.children

/**
 * How long [node] ran, in milliseconds: the duration its run reported, else the sum of its children's when each of
 * them has one; null when that is not known.
 */
fun getInferredDuration(node: TestNodeEntity): Long? =
  node.durationMillis ?: node.children.takeIf { it.isNotEmpty() }?.map { getInferredDuration(it) ?: return null }?.sum()
