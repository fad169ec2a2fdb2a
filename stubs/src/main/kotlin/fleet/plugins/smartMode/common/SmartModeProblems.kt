// Stand-in for the host's smart mode plugin, common side (fleet.plugins.smartMode.common): the ids of the smart mode
// problems that the build reports, and what a problem carries.
package fleet.plugins.smartMode.common

import fleet.api.BuildProgressId

/** The id of the problem shown when a project import failed. */
const val failedImportSmartModeProblem: String = "failed-import"

/** The id of the note shown when a project import succeeded. */
const val importingSucceedSmartModeInfo: String = "importing-succeeded"

/** One reported smart mode problem: its id and, for import problems, the build output it came from. */
data class SmartModeProblemData(val smartModeProblemId: String, val outputId: BuildProgressId? = null)

/** The build output that [problemData] came from, if it names one. */
fun getOutputId(problemData: SmartModeProblemData): BuildProgressId? = problemData.outputId
