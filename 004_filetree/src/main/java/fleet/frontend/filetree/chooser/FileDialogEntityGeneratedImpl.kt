/*
 * Implements FileDialogEntity, plus the properties inherited through DialogEntity, by keeping each
 * value as an attribute of the entity identified by eid. Each getter calls RTget with the
 * attribute id held in entitySchema and casts the untyped result to the property type. Each setter
 * passes the new value to RTset under the same id. Nothing is cached in the object, so every read
 * goes through RTget.
 */
package fleet.frontend.filetree.chooser

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.compose.foundation.layout.DialogFocusPolicy
import fleet.frontend.filetree.WorkspaceTreeItem
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.layout.CloseOn
import fleet.frontend.layout.ConfirmDialogCommand
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.util.ValidationError
import fleet.util.EnumSet
import noria.model.ActionContext
import noria.model.components.TextInputData

/**
 * initialized and FileDialogEntity::class are passed through to BaseEntity unchanged.
 */
class FileDialogEntityGeneratedImpl(
  eid: EID,
  initialized: Boolean,
  val entitySchema: FileDialogEntityGeneratedSchema
) : BaseEntity(eid, FileDialogEntity::class, initialized), FileDialogEntity {
  /**
   * Pair's type arguments are erased at runtime, so this cast checks only that the value is a Pair
   * or null.
   */
  override var focusCounter: Pair<EID, Long>?
    get() = RTget(entitySchema.focusCounterAttr) as Pair<EID, Long>?
    set(`value`) {
      RTset(entitySchema.focusCounterAttr, `value`)
    }

  override var parent: LayoutEntity?
    get() = RTget(entitySchema.parentAttr) as LayoutEntity?
    set(`value`) {
      RTset(entitySchema.parentAttr, `value`)
    }

  override var useCounter: Pair<EID, Long>?
    get() = RTget(entitySchema.useCounterAttr) as Pair<EID, Long>?
    set(`value`) {
      RTset(entitySchema.useCounterAttr, `value`)
    }

  /**
   * Non-nullable cast: the attribute must hold a value, because a missing one fails here instead
   * of reading as null.
   */
  override var closeOn: EnumSet<CloseOn>
    get() = RTget(entitySchema.closeOnAttr) as EnumSet<CloseOn>
    set(`value`) {
      RTset(entitySchema.closeOnAttr, `value`)
    }

  /**
   * The stored value is a suspend function whose parameter and result types are not checked by
   * this cast.
   */
  override var defaultAction: (suspend (ActionContext) -> ConfirmDialogCommand)?
    get() = RTget(entitySchema.defaultActionAttr) as (suspend (ActionContext) ->
        ConfirmDialogCommand)?
    set(`value`) {
      RTset(entitySchema.defaultActionAttr, `value`)
    }

  override var focusPolicy: DialogFocusPolicy
    get() = RTget(entitySchema.focusPolicyAttr) as DialogFocusPolicy
    set(`value`) {
      RTset(entitySchema.focusPolicyAttr, `value`)
    }

  /**
   * The Boolean cast unboxes the stored value, so an absent value cannot read back as false.
   */
  override var allowFile: Boolean
    get() = RTget(entitySchema.allowFileAttr) as Boolean
    set(`value`) {
      RTset(entitySchema.allowFileAttr, `value`)
    }

  override var allowFolder: Boolean
    get() = RTget(entitySchema.allowFolderAttr) as Boolean
    set(`value`) {
      RTset(entitySchema.allowFolderAttr, `value`)
    }

  /**
   * Like closeOn, confirmName, history and settings need a stored value before their getters are
   * called.
   */
  override var confirmName: String
    get() = RTget(entitySchema.confirmNameAttr) as String
    set(`value`) {
      RTset(entitySchema.confirmNameAttr, `value`)
    }

  override var history: FileDialogHistory
    get() = RTget(entitySchema.historyAttr) as FileDialogHistory
    set(`value`) {
      RTset(entitySchema.historyAttr, `value`)
    }

  override var newFile: Boolean
    get() = RTget(entitySchema.newFileAttr) as Boolean
    set(`value`) {
      RTset(entitySchema.newFileAttr, `value`)
    }

  override var newFileName: TextInputData?
    get() = RTget(entitySchema.newFileNameAttr) as TextInputData?
    set(`value`) {
      RTset(entitySchema.newFileNameAttr, `value`)
    }

  override var newFileValidationError: ValidationError?
    get() = RTget(entitySchema.newFileValidationErrorAttr) as ValidationError?
    set(`value`) {
      RTset(entitySchema.newFileValidationErrorAttr, `value`)
    }

  /**
   * The callback is stored as the attribute value itself, and reading it returns that same
   * function.
   */
  override var onCancel: (() -> Unit)?
    get() = RTget(entitySchema.onCancelAttr) as (() -> Unit)?
    set(`value`) {
      RTset(entitySchema.onCancelAttr, `value`)
    }

  override var renamedItem: WorkspaceTreeItem?
    get() = RTget(entitySchema.renamedItemAttr) as WorkspaceTreeItem?
    set(`value`) {
      RTset(entitySchema.renamedItemAttr, `value`)
    }

  override var settings: FileDialogSettingsEntity
    get() = RTget(entitySchema.settingsAttr) as FileDialogSettingsEntity
    set(`value`) {
      RTset(entitySchema.settingsAttr, `value`)
    }

  override var targetDirectoryValidationError: ValidationError?
    get() = RTget(entitySchema.targetDirectoryValidationErrorAttr) as ValidationError?
    set(`value`) {
      RTset(entitySchema.targetDirectoryValidationErrorAttr, `value`)
    }

  /**
   * A null read here means no target entry is set.
   */
  override var targetEntry: FSEntry?
    get() = RTget(entitySchema.targetEntryAttr) as FSEntry?
    set(`value`) {
      RTset(entitySchema.targetEntryAttr, `value`)
    }

  /**
   * Follows the same unboxing rule as allowFile.
   */
  override var underSharedRootsOnly: Boolean
    get() = RTget(entitySchema.underSharedRootsOnlyAttr) as Boolean
    set(`value`) {
      RTset(entitySchema.underSharedRootsOnlyAttr, `value`)
    }
}
