/*
 * Returns a change-scope action that stamps the last-item time with the current wall-clock
 * milliseconds.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.ChangeScope
import fleet.util.AtomicRef

internal fun lastItemStampUpdater(lastItemStamp: AtomicRef<Long>): ChangeScope.() -> Unit =
  {
    lastItemStamp.set(System.currentTimeMillis())
  }
