package fleet.frontend.code.daemon.ui

import com.jetbrains.rhizomedb.DB

/**
 * The placement snippet of an insertion made between [dbBefore] and [dbAfter], as it is to be
 * placed after it. The snippet is text without document positions (where it goes is the caret's
 * offset after the edit), so it is the same.
 */
fun rebaseSnippet(snippet: String, dbBefore: DB, dbAfter: DB): String = snippet
