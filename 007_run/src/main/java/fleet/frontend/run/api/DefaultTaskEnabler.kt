/*
 * A TaskEnabler object with no body, so it keeps all of the interface's default implementations.
 */
package fleet.frontend.run.api

object DefaultTaskEnabler : TaskEnabler
