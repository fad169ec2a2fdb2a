// Stand-in for the host's additions to Compose's Row and Column (androidx.compose.foundation.layout): the Row that
// aligns its children with `verticalAlign`, also from a rendering scope that is not composable, and the Column of a
// rendering scope that may fill the width; laid out as plain Rows and Columns.
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import noria.NoriaContext
import noria.ui.UiLayout
import noria.ui.compose

@Composable
fun Row(
  modifier: Modifier = Modifier,
  verticalAlign: Alignment.Vertical,
  horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
  content: @Composable RowScope.() -> Unit,
) = Row(modifier, horizontalArrangement, verticalAlign, content)

/** The form called from a rendering scope that is not composable: the Row is emitted into this context. */
fun NoriaContext.Row(
  modifier: Modifier = Modifier,
  verticalAlign: Alignment.Vertical,
  horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
  content: @Composable RowScope.() -> Unit,
) = compose { Row(modifier, horizontalArrangement, verticalAlign, content) }

/** A column of what [content] renders in this context, filling the width when [fillMaxWidth]. */
fun NoriaContext.Column(
  modifier: Modifier = Modifier,
  verticalArrangement: Arrangement.Vertical = Arrangement.Top,
  fillMaxWidth: Boolean,
  content: NoriaContext.() -> Unit,
) = group(if (fillMaxWidth) modifier.fillMaxWidth() else modifier, UiLayout.Column, content)
