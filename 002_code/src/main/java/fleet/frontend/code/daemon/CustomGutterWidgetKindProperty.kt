/*
 * Property reference to the kind of a custom gutter widget provider entity.
 */
package fleet.frontend.code.daemon

internal val CustomGutterWidgetKindProperty = CustomGutterWidgetProviderEntity::kind
