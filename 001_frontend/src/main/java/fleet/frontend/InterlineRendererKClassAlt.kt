/*
 * Holds the same InterlineRendererEntity kClass reference as interlineRendererKClass, under
 * another name.
 */
package fleet.frontend

internal val interlineRendererKClassAlt = InterlineRendererEntity::kClass
