/*
 * Holds an app package name with a mutable default flag. Equality and hash code depend on the name
 * only, so two configs that differ only in isDefault are equal and collide in sets and maps.
 */
package app.model;

import androidx.annotation.Nullable;

public class PackageConfig {

    public final String packageName;
    public boolean isDefault = false;

    public PackageConfig(String packageName) {
        this.packageName = packageName;
    }

    public PackageConfig(String packageName, boolean isDefault) {
        this.packageName = packageName;
        this.isDefault = isDefault;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    public void setDefault(boolean z) {
        this.isDefault = z;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        PackageConfig packageConfig = (PackageConfig) obj;
        // A null argument compares the name with null, which gives false.
        return this.packageName.equals(packageConfig != null ? packageConfig.packageName : null);
    }

    @Override
    public int hashCode() {
        return this.packageName != null ? this.packageName.hashCode() : 0;
    }
}
