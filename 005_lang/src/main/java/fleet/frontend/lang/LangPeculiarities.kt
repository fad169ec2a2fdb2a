package fleet.frontend.lang

/**
 * What sets a language apart from the defaults the editor assumes.
 */
interface LangPeculiarities {
  /** Whether the AST indenter may back up the language's own indenter. */
  fun allowsASTIndenter(): Boolean = true
}
