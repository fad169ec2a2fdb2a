/*
 * A database entity that stores one AutoImportWidget implementation.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity

public interface AutoImportWidgetEntity : LegacyEntity {
  public var widget: AutoImportWidget
}
