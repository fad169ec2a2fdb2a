/*
 * When shouldIntroduceToolbar allows it, shows the toolbar for the completion entity through a
 * change, then increments the show count held in the coroutine context.
 */
package fleet.frontend.code.inlineCompletion

import fleet.kernel.change

import kotlinx.coroutines.CoroutineScope

internal suspend fun ToolbarIntroductionWorker(scope: CoroutineScope, completionEntity: InlineCompletionEntity) {
    if (scope.coroutineContext.shouldIntroduceToolbar()) {
        change(ToolbarIntroductionChange(completionEntity))
        scope.coroutineContext.incrementToolbarShowCount()
    }
}
