package fleet.frontend.code.snippets

/** A snippet offered for a language: typed as [key], inserting the TextMate-style [body]. */
data class SnippetDescriptor(
  val key: String,
  val description: String?,
  val body: String,
  val indent: Boolean,
)
