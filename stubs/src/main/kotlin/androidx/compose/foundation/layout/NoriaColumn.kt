// Stand-in for the host's addition to Compose's Column (androidx.compose.foundation.layout): the form that
// takes propagateMinConstraints, as the host's Box does; here the children are laid out as in a plain Column.
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun Column(
  modifier: Modifier = Modifier,
  propagateMinConstraints: Boolean,
  verticalArrangement: Arrangement.Vertical = Arrangement.Top,
  horizontalAlignment: Alignment.Horizontal = Alignment.Start,
  content: @Composable ColumnScope.() -> Unit,
) = Column(modifier, verticalArrangement, horizontalAlignment, content)
