package fleet.frontend.lang.typingAssist

/** Whether this char may stand in a Unicode identifier after its first char. */
internal fun Char.isUnicodeIdentifierPart(): Boolean = Character.isUnicodeIdentifierPart(this)
