/*
 * Totals for downloaded content. Anonymizing passes size and both counts through anonymize2 and
 * keeps fileTypes unchanged.
 */
package fleet.frontend.fus.reports

import fleet.frontend.fus.anonymize2

data class DownloadedStats(val size: Long, val rootsCount: Int, val filesCount:Int, val fileTypes: Map<String, Int>) {
  fun anonymize() = DownloadedStats(size.anonymize2(), rootsCount.anonymize2(), filesCount.anonymize2(), fileTypes)
}
