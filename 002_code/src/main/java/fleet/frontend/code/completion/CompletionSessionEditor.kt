package fleet.frontend.code.completion

// Property used to find the completion session of an editor
internal val CompletionSessionEditor = CompletionSessionEntity::editor
