package fleet.frontend.lang

/**
 * Markup that a language's frontend highlighter puts on a syntax node (see frontendMarkup).
 */
interface FrontendMarkupData
