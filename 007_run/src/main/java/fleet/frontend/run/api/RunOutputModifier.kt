/*
 * Output display flags: soft wrap defaults on, horizontal scrolling defaults off, unless
 * overridden.
 */
package fleet.frontend.run.api

interface RunOutputModifier {

  val softWrapEnabled: Boolean
    get() = true

  val isHorizontallyScrollable: Boolean
    get() = false
}
