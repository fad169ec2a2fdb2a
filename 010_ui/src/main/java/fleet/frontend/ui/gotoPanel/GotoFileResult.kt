package fleet.frontend.ui.gotoPanel

/** A Go to File result: the line (1-based) that the query names after the file name, null when it names none. */
internal class GotoFileResult(val line: Long?)
