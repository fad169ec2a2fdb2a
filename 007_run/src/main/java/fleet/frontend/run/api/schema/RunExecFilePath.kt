package fleet.frontend.run.api.schema

import fleet.schema.frontend.kind.AllowedFileTypes

/** Checks the path of a program a run configuration starts: a file, found like [RunFilePathAnalyzer] finds it. */
open class RunExecFilePathAnalyzer(canPathBeRelative: Boolean) : RunFilePathAnalyzer(canPathBeRelative, AllowedFileTypes.FILE)

/** Completes the path of a program a run configuration starts: files, as [RunFilePathCompleter] completes them. */
open class RunExecFilePathCompleter(canPathBeRelative: Boolean) : RunFilePathCompleter(canPathBeRelative, directoriesOnly = false)
