package fleet.frontend.lang

/**
 * A formatter of another tool wrapped as a language's (deprecated) local formatter; see
 * LocalFormatter.ThirdParty.
 */
interface ThirdPartyLocalFormatter
