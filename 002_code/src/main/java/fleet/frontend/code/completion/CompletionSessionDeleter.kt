/*
 * Deletes the completion session entity inside a database change; the supplied coroutine scope is
 * unused.
 */
package fleet.frontend.code.completion

import fleet.kernel.change
import kotlinx.coroutines.CoroutineScope

internal class CompletionSessionDeleter(private val completionSession: CompletionSessionEntity) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    change { completionSession.delete() }
  }
}
