/*
 * Builds a regex matching an HTML tag, or a run of tags joined by whitespace, even across lines.
 */
package fleet.frontend.code.daemon.ui

private object StripHtmlRegexInitializer : () -> Regex {
  override fun invoke(): Regex {
    val regex = Regex("(?s)<[^>]*>(\\s*<[^>]*>)*")
    return regex
  }
}
