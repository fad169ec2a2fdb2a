package fleet.frontend.code.inlineCompletion

import fleet.dock.api.LocalStorage
import fleet.dock.api.LocalStorageKey
import kotlin.coroutines.CoroutineContext

/** How many times the toolbar has been brought up on its own with a new inline completion, in the global local storage. */
private val toolbarShowCountKey = LocalStorageKey("inlineCompletion.toolbar.introductions", "1")

/** The toolbar is brought up on its own with the first inline completions only, to make its actions known. */
private const val toolbarIntroductionLimit = 3

private val CoroutineContext.toolbarShowCount: Int
  get() = this[LocalStorage]?.global?.get(toolbarShowCountKey)?.toIntOrNull() ?: 0

/** Whether the toolbar is still to be introduced; never without the local storage that keeps the count. */
internal fun CoroutineContext.shouldIntroduceToolbar(): Boolean =
  this[LocalStorage] != null && toolbarShowCount < toolbarIntroductionLimit

internal fun CoroutineContext.incrementToolbarShowCount() {
  this[LocalStorage]?.global?.put(toolbarShowCountKey, (toolbarShowCount + 1).toString())
}
