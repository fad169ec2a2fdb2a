/*
 * Adds each reported batch size to a shared atomic count; batches of 3 and 5 raise it by 8.
 */
package fleet.frontend.code.completion

import fleet.util.AtomicRef
import fleet.util.addAndGet

internal class FillCompletionSessionItemsAdder(private val fetchedItemsCount: AtomicRef<Int>) : (Int) -> Unit {
  override fun invoke(itemsAddedCount: Int) {
    fetchedItemsCount.addAndGet(itemsAddedCount)
  }
}
