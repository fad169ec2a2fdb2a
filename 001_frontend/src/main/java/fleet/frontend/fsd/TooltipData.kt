/*
 * Holds a tooltip's path segments, separator, and optional prefix and postfix.
 */
package fleet.frontend.fsd

data class TooltipData(val segments: List<String>,
                       val separator: String,
                       val prefix: String? = null,
                       val postfix: String? = null)
