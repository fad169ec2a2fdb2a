// Stand-in for the host's fleet.protocol.code.parameterInfo.ParameterInfoResult: one signature of the call at the
// caret, with the range of the current parameter in its text.
package fleet.protocol.code.parameterInfo

import andel.text.TextRange

data class ParameterInfoResult(val text: String, val highlightingRange: TextRange = TextRange(0, 0), val isApplicable: Boolean = false, val isHighlighted: Boolean = false)
