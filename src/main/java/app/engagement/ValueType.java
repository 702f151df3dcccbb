/*
 * Four value categories, each with a display label; only OTHER's label starts with a lowercase
 * letter.
 */
package app.engagement;

import androidx.annotation.NonNull;

public enum ValueType {
  NUMBER("Number"),
  BOOLEAN("Boolean"),
  STRING("String"),
  OTHER("other");

  @NonNull
  public final String label;

  private ValueType(String label) {
    this.label = label;
  }

  @NonNull
  public final String getLabel() {
    return this.label;
  }
}
