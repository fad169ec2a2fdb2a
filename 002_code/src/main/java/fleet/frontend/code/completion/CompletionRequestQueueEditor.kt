package fleet.frontend.code.completion

// Property used to find the request queue of an editor
internal val CompletionRequestQueueEditor = CompletionRequestQueueEntity::editor
