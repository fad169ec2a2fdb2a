/*
 * Returns the precomputed name stored in a SortData record.
 */
package fleet.frontend.filetree

private object SortDataNameSelector : (SortData) -> String {
  override fun invoke(sortData: SortData): String {
    return sortData.name
  }
}
