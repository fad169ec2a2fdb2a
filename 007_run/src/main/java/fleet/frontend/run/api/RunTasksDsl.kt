/*
 * Declares a DSL marker that limits implicit outer receivers inside annotated builder scopes.
 */
package fleet.frontend.run.api

@DslMarker
annotation class RunTasksDsl(
)
