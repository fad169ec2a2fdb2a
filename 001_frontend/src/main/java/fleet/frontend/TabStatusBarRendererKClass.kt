/*
 * Exposes a module-internal reference to the kClass member of TabStatusBarRendererEntity.
 */
package fleet.frontend

internal val tabStatusBarRendererKClass = TabStatusBarRendererEntity::kClass
