package fleet.frontend.code.formatter.api

/**
 * Has no members and is visible only within this file.
 */
private object Reformat
