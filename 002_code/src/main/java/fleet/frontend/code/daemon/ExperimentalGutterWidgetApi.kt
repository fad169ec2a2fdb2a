/*
 * Opt-in marker for experimental gutter widget API, kept at runtime.
 */
package fleet.frontend.code.daemon

@RequiresOptIn(message = "This is a highly experimental API, please reach out to the Fleet UI if you consider using it")
@Retention(AnnotationRetention.RUNTIME)
annotation class ExperimentalGutterWidgetApi
