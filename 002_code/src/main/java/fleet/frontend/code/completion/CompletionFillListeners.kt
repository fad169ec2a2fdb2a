package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.util.AtomicRef

/**
 * Run when the first items of [subSession] arrive: notes the time, and a secondary sub-session (one
 * made by a restart) takes the place of its parent's current sub-session only now, so the old list
 * stays until the new one has something to show.
 */
internal fun firstItemAppearedStampListener(
  isSecondary: Boolean,
  subSession: CompletionSubSession,
  firstItemAppearedStamp: AtomicRef<Long>,
): ChangeScope.() -> Unit = {
  firstItemAppearedStamp.set(System.currentTimeMillis())
  // The sub-session it replaces is not deleted here: its collection may still be finishing (it reads its own state at
  // the end); it goes with the session.
  if (isSecondary && subSession.exists()) {
    subSession.parentCompletion.subSession = subSession
  }
}

/** Run at the end of every batch of items: notes the time. */
internal fun lastItemAppearedStampListener(lastItemAppearedStamp: AtomicRef<Long>): ChangeScope.() -> Unit = {
  lastItemAppearedStamp.set(System.currentTimeMillis())
}

/** Counts the items received. */
internal fun fetchedItemsCountListener(fetchedItemsCount: AtomicRef<Int>): (Int) -> Unit = { added ->
  fetchedItemsCount.update { it + added }
}
