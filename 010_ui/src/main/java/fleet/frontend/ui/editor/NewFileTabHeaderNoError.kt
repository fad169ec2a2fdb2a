/*
 * Always returns null as the ValidationError value; it takes no arguments.
 */
package fleet.frontend.ui.editor

import fleet.frontend.util.ValidationError

internal fun NewFileTabHeaderNoError(): ValidationError? = null
