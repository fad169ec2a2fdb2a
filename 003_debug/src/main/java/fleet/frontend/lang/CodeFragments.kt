package fleet.frontend.lang

import fleet.api.workspace.DocumentLocation

/**
 * Marks a document location as a code fragment: a piece of code that is not a file of its own but is
 * analysed as if it stood at [DocumentLocation.fileAddress] (the debugger console's prompt).
 */
fun DocumentLocation.asCodeFragment(): DocumentLocation = with("codeFragment", "code")

/**
 * Marks a document location as an expression code fragment: a single expression analysed in the
 * context of [DocumentLocation.fileAddress] (a watch, a breakpoint condition).
 */
fun DocumentLocation.asExpressionCodeFragment(): DocumentLocation = with("codeFragment", "expression")
