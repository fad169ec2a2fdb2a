package fleet.frontend.lang.indent

import fleet.frontend.lang.LangPeculiarities

/**
 * The peculiarities of a language that registers none: all defaults.
 */
object FallbackLangPecularities : LangPeculiarities
