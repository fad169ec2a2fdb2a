/*
 * Immutable Postline data that holds a single integer count.
 */
package fleet.frontend.code.daemon

import andel.lines.Postline

data class IdentifierUsagesPostline(val count: Int)  : Postline
