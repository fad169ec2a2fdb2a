package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.util.AtomicRef

/**
 * Run when the first items of [subSession] arrive: notes the time and ends the session's cancellation by the next edit
 * (firstItemHandler; else an edit, the item's own insertion too, cancels the filling and so deletes the session), and
 * a secondary sub-session (one made by a restart) takes the place of its parent's current sub-session only now, so the
 * old list stays until the new one has something to show.
 */
internal fun firstItemAppearedStampListener(
  isSecondary: Boolean,
  subSession: CompletionSubSession,
  firstItemAppearedStamp: AtomicRef<Long>,
): ChangeScope.() -> Unit = {
  // The sub-session it replaces is not deleted here: its collection may still be finishing (it reads its own state at
  // the end); it goes with the session.
  if (subSession.exists()) {
    if (isSecondary) subSession.parentCompletion.subSession = subSession
    firstItemHandler(false, subSession, firstItemAppearedStamp)(this)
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
