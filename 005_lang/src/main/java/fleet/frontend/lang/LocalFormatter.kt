/*
 * Closed set of legacy local formatters: a pair of line breaker and spacer with a range indenter,
 * or a wrapped third-party formatter.
 */
package fleet.frontend.lang

@Deprecated("Use new API at fleet.frontend.code.formatter.api.FrontendContributeFormatterKt.registerFleetFrontendFormatter")
sealed class LocalFormatter {
  data class BoringFormatter(val lineBreakerAndSpacer: LineBreakerAndSpacer, val rangeIndenter: RangeIndenter) : LocalFormatter()
  data class ThirdParty(val formatter: ThirdPartyLocalFormatter) : LocalFormatter()
}
