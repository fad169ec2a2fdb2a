package fleet.frontend.lang.idChecker

/**
 * What counts as an identifier in a language (renames check new names with it).
 */
interface IdChecker {
  /** True when the whole [text] is one identifier. */
  fun isId(text: String): Boolean

  /** True when [text] holds at least one identifier character. */
  fun hasIdPart(text: String): Boolean
}

/**
 * Identifiers as most languages write them: a letter, '_' or '$' first, then letters, digits, '_' or '$'.
 */
class DefaultIdChecker : IdChecker {
  override fun isId(text: String): Boolean =
    text.isNotEmpty() && Character.isJavaIdentifierStart(text[0]) && text.all { Character.isJavaIdentifierPart(it) }

  override fun hasIdPart(text: String): Boolean = text.any { Character.isJavaIdentifierPart(it) && !Character.isIdentifierIgnorable(it) }
}
