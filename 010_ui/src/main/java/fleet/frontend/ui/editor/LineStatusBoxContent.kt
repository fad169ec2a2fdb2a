package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.BoxScope

internal class LineStatusBoxContent(
  val lineExtender: GutterExtender.ForLine?,
) : (BoxScope) -> Unit {
  override fun invoke(scope: BoxScope) {
    // Needs a non-null extender with a lineStatus, otherwise NullPointerException.
    val lineStatus = lineExtender!!.lineStatus!!
    lineStatus.invoke(scope)
  }
}
