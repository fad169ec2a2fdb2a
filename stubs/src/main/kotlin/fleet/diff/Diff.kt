// Stand-in for the host's diff values (fleet.diff.InlineDiff, InlineDiffLine, SideBySideDiffFragment).
package fleet.diff

/** One line of an inline diff: its text and whether it was added, deleted or kept. */
data class InlineDiffLine(val text: String, val kind: Kind = Kind.UNCHANGED) {
  enum class Kind { UNCHANGED, ADDED, DELETED }
}

/** A diff shown in one column, old and new lines interleaved. */
data class InlineDiff(val lines: List<InlineDiffLine>)

enum class SideBySideDiffFragmentType { UNCHANGED, ADDED, DELETED, MODIFIED }

/** A block of lines of a side-by-side diff: where it starts and how many lines it has on each side. */
data class SideBySideDiffFragment(
  val type: SideBySideDiffFragmentType,
  val leftStartLine: Long,
  val leftLineCount: Long,
  val rightStartLine: Long,
  val rightLineCount: Long,
)
