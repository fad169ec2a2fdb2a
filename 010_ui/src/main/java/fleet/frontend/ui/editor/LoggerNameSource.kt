/*
 * Empty lambda passed to loggerNameFromSource to derive the package logger's name.
 */
package fleet.frontend.ui.editor

internal val LoggerNameSource: () -> Unit = {}
