package fleet.frontend.lang.commenter

import fleet.com.jetbrains.lang.syntax.SyntaxNode

/**
 * How a language writes comments: its line comment prefixes and its block comment delimiters.
 * [T] is the kind of element the commenter is written for.
 */
interface Commenter<T> {
  /** The prefix of a line comment, e.g. "//"; null when the language has none. */
  val lineCommentPrefix: String?

  /** Every prefix that starts a line comment; the first one is the one written. */
  val lineCommentPrefixes: List<String> get() = listOfNotNull(lineCommentPrefix)

  val blockCommentPrefix: String?
  val blockCommentSuffix: String?
}

/**
 * A commenter that also knows the documentation comment form, e.g. "/**", " *" and " */".
 */
interface CodeDocumentationAwareCommenter : Commenter<Any?> {
  val documentationCommentPrefix: String?
  val documentationCommentLinePrefix: String?
  val documentationCommentSuffix: String?
}

/**
 * Picks the commenter for a place in the tree, for languages whose comments differ by context
 * (embedded languages, templates).
 */
interface ContextCommenter {
  /** The commenter for [leaf], or null when this language has none there. */
  fun getCommenter(leaf: SyntaxNode): Commenter<*>?
}
