/*
 * Holds an immutable set of three access flags (read, edit and delete) that are fixed at
 * construction. Getters and positional component accessors return the same fields, and copy builds
 * a fresh instance. The equals, hashCode and toString methods all work over the three flags in
 * that order.
 */
package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class Permissions {
  public static final int $stable = 0;

  private final boolean read;
  private final boolean edit;
  private final boolean delete;

  /**
   * Argument order is read, edit, delete, and component1 to component3, copy and copy$default all
   * keep that same order.
   */
  public Permissions(boolean read, boolean edit, boolean delete) {
    this.read = read;
    this.edit = edit;
    this.delete = delete;
  }

  public final boolean getDelete() {
    return this.delete;
  }

  public final boolean getEdit() {
    return this.edit;
  }

  public final boolean getRead() {
    return this.read;
  }
  
  public final boolean component1() {
    return this.read;
  }

  public final boolean component2() {
    return this.edit;
  }

  public final boolean component3() {
    return this.delete;
  }

  @NonNull
  public final Permissions copy(boolean read, boolean edit, boolean delete) {
    return new Permissions(read, edit, delete);
  }

  // Bits set in mask take the value from the given instance instead of the argument
  public static Permissions copy$default(Permissions permissions, boolean read, boolean edit, boolean delete, int mask, Object marker) {
    // Example: mask 5 sets bits 1 and 4, so read and delete come from permissions and edit comes
    // from the argument. Mask 0 uses all three arguments.
    return permissions.copy((mask & 1) != 0 ? permissions.read : read, (mask & 2) != 0 ? permissions.edit : edit,
        (mask & 4) != 0 ? permissions.delete : delete);
  }
  
  @Override
  public boolean equals(@Nullable Object other) {
    if (this == other) return true;
    if (!(other instanceof Permissions)) return false;
    Permissions that = (Permissions) other;
    if (this.read != that.read) return false;
    if (this.edit != that.edit) return false;
    return this.delete == that.delete;
  }
  
  @Override
  public int hashCode() {
    // Boolean.hashCode gives 1231 for true and 1237 for false, so an all-false instance hashes to
    // 1237*993 = 1228341. The three fields are the ones compared in equals, so equal objects get
    // equal hashes.
    int result = Boolean.hashCode(this.read);
    result = 31 * result + Boolean.hashCode(this.edit);
    return 31 * result + Boolean.hashCode(this.delete);
  }
  
  @NonNull
  @Override
  public String toString() {
    return "Permissions(read=" + this.read + ", edit=" + this.edit + ", delete=" + this.delete + ")";
  }
}
