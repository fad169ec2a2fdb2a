// Stand-in for the host's fleet.api.workspace.DocumentLocation: where a document comes from (its file) and the
// marks that tell the services how to treat it (no error highlighting, an expression fragment, debug info).
package fleet.api.workspace

import fleet.api.FileAddress

data class DocumentLocation(
  val fileAddress: FileAddress,
  val isPhysical: Boolean,
  val marks: Map<String, Any?> = emptyMap(),
) {
  fun with(key: String, value: Any?): DocumentLocation = copy(marks = marks + (key to value))

  /** Marked as a code fragment (any kind), by asCodeFragment or asExpressionCodeFragment. */
  val isCodeFragment: Boolean get() = marks["codeFragment"] != null
  val isExpressionCodeFragment: Boolean get() = marks["codeFragment"] == "expression"
}

fun DocumentLocation.withoutErrorHighlighting(): DocumentLocation = with("withoutErrorHighlighting", true)
