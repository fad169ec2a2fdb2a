package fleet.frontend.places

import fleet.api.FileAddress
import fleet.api.FileDescriptor

/**
 * One match of a text search over the files under [rootAddress]: where it is and its line, and how
 * its file is shown.
 */
data class FindInPathItem(
  val rootAddress: FileAddress,
  val match: Match,
  val presentation: Presentation,
) {
  /**
   * The matched line: its [text] from [textStartInLine] to [textEndInLine], the match from
   * [matchStartInLine] to [matchEndInLine] in it (offsets in the line), the line's start offset
   * and index in the file, and the match's columns in code points.
   */
  data class Match(
    val fileDescriptor: FileDescriptor,
    val lineStartOffset: Long,
    val text: String,
    val textStartInLine: Int,
    val textEndInLine: Int,
    val matchStartInLine: Int,
    val matchEndInLine: Int,
    val lineIndex: Long,
    val startColumnUcp: Long,
    val endColumnUcp: Long,
  ) {
    /** The part of the line shown with the match. */
    val linePreview: String get() = text
  }

  /** How the match's file is named in the results, and whether its offsets still need patching. */
  data class Presentation(
    val fileNameRepresentation: String,
    val fileDirRepresentation: String?,
    val requiresOffsetsPatching: Boolean,
  )
}
