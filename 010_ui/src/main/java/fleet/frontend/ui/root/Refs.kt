package fleet.frontend.ui.root

import androidx.compose.ui.node.Ref

/** Whether this reference holds a value. */
internal fun Ref<*>.isPresent(): Boolean = value != null

/** Whether this reference holds none. */
internal fun Ref<*>.isEmpty(): Boolean = value == null
