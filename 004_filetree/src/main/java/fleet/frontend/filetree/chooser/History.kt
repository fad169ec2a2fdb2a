package fleet.frontend.filetree.chooser

/**
 * The back/forward history of a file dialog: the places visited, in order, and the one shown now. Immutable: every
 * move gives a new history.
 */
class History<T> private constructor(private val entries: List<T>, private val index: Int) {
  companion object {
    fun <T> create(initial: T): History<T> = History(listOf(initial), 0)
  }

  fun current(): T = entries[index]

  fun hasPrev(): Boolean = index > 0

  fun hasNext(): Boolean = index < entries.lastIndex

  /**
   * Visits [item]: it becomes the current entry and the entries ahead of the old one are dropped. Visiting nothing
   * (null) or the current entry again leaves the history as it is.
   */
  fun add(item: T?): History<T> =
    if (item == null || item == current()) this
    else History(entries.subList(0, index + 1) + item, index + 1)

  internal fun moveTo(newIndex: Int): History<T> = History(entries, newIndex)

  internal fun entryAt(i: Int): T = entries[i]

  internal val position: Int get() = index

  internal val size: Int get() = entries.size
}

/**
 * Steps back one entry, then on past the entries that [skip] holds for (as long as there are earlier ones).
 */
fun <T> History<T>.backUntil(skip: (T) -> Boolean): History<T> {
  if (!hasPrev()) return this
  var i = position - 1
  while (i > 0 && skip(entryAt(i))) i--
  return moveTo(i)
}

/**
 * Steps forward one entry, then on past the entries that [skip] holds for (as long as there are later ones).
 */
fun <T> History<T>.forwardUntil(skip: (T) -> Boolean): History<T> {
  if (!hasNext()) return this
  var i = position + 1
  while (i < size - 1 && skip(entryAt(i))) i++
  return moveTo(i)
}
