package fleet.frontend.lang.indent

/**
 * A language's say in where trailing spaces are stripped on save; registered per language with
 * stripTrailingSpacesFilter.
 */
interface StripTrailingSpacesFilter
