package fleet.frontend.lang

/**
 * The line breaking and spacing half of a language's own (deprecated) local formatter; see
 * LocalFormatter.BoringFormatter.
 */
interface LineBreakerAndSpacer
