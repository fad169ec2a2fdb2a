/*
 * A function object that ignores its call and always returns null.
 */
package fleet.frontend.settings.layout

internal object NullResetCommand : () -> Any? {
    override fun invoke(): Any? = null
}
