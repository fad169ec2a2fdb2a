/*
 * Declares a singleton object with no members, identified only by itself.
 */
package fleet.frontend.run.impl

object DefaultGotoRunItemHeightKey
