// Stand-in for the host's build information of the running program (fleet.common.plugins.currentShipBuildDate).
package fleet.common.plugins

import java.time.LocalDate

/**
 * The date this build was made, as the build stamped it; null when the build carries no such stamp. The stand-in's
 * builds are not stamped, so it answers null (callers that check the version's age treat that as expired).
 */
fun currentShipBuildDate(): LocalDate? = null
