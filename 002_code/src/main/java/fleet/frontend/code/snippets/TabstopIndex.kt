package fleet.frontend.code.snippets

/** A placeholder index of a snippet, and whether it is a tab stop (`$1`, `${1:...}`) Tab visits. */
data class TabstopIndex(val index: Int, val isTabstop: Boolean)
