/*
 * Immutable value holder for a composable flag and three integer counts: real, changed and default
 * parameters. equals, hashCode and toString all cover the same four fields, so instances with
 * equal fields behave identically as map keys. copy builds a new instance, and copy$default fills
 * the arguments it skips from an existing instance according to a bitmask.
 */
package app.compose2;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class ComposableInfo {
    public static final int $stable = 0;
    public final boolean composable;
    public final int realParamsCount;
    public final int changedParams;
    public final int defaultParams;

    public ComposableInfo(boolean isComposable, int realParamsCount, int changedParams, int defaultParams) {
        this.composable = isComposable;
        this.realParamsCount = realParamsCount;
        this.changedParams = changedParams;
        this.defaultParams = defaultParams;
    }

    public final int getRealParamsCount() {
        return this.realParamsCount;
    }

    public final int getChangedParamsValue() {
        return this.changedParams;
    }

    public final int getDefaultParamsValue() {
        return this.defaultParams;
    }

    public final boolean getComposable() {
        return this.composable;
    }

    /**
     * Each set mask bit keeps the source instance's field instead of the passed argument: 1
     * composable, 2 realParamsCount, 4 changedParams, 8 defaultParams. For mask 5, composable and
     * changedParams come from info, while realParamsCount and defaultParams come from the
     * arguments. The last parameter is ignored.
     */
    public static ComposableInfo copy$default(ComposableInfo info, boolean isComposable, int realParamsCount,
            int changedParams, int defaultParams, int mask, Object unused) {
        return info.copy((mask & 1) != 0 ? info.composable : isComposable,
                (mask & 2) != 0 ? info.realParamsCount : realParamsCount,
                (mask & 4) != 0 ? info.changedParams : changedParams,
                (mask & 8) != 0 ? info.defaultParams : defaultParams);
    }

    /**
     * component1 through component4 return the fields in constructor order, which matches the
     * parameter order of copy.
     */
    public final boolean component1() {
        return this.composable;
    }

    public final int component2() {
        return this.realParamsCount;
    }

    public final int component3() {
        return this.changedParams;
    }

    public final int component4() {
        return this.defaultParams;
    }

    @NotNull
    public final ComposableInfo copy(boolean isComposable, int realParamsCount, int changedParams, int defaultParams) {
        return new ComposableInfo(isComposable, realParamsCount, changedParams, defaultParams);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ComposableInfo)) {
            return false;
        }
        ComposableInfo info = (ComposableInfo) obj;
        if (this.composable != info.composable) {
            return false;
        }
        if (this.realParamsCount != info.realParamsCount) {
            return false;
        }
        if (this.changedParams != info.changedParams) {
            return false;
        }
        return this.defaultParams == info.defaultParams;
    }

    @Override
    public int hashCode() {
        // Folds the four field hashes with multiplier 31, in the same order that equals compares
        // them. For example, composable false with all counts zero gives ((1237*31+0)*31+0)*31+0 =
        // 36851467.
        return ((Boolean.hashCode(this.composable) * 31 + Integer.hashCode(this.realParamsCount)) * 31
                + Integer.hashCode(this.changedParams)) * 31 + Integer.hashCode(this.defaultParams);
    }

    @Override
    @NotNull
    public String toString() {
        return "ComposableInfo(isComposable=" + this.composable + ", realParamsCount=" + this.realParamsCount
                + ", changedParams=" + this.changedParams + ", defaultParams=" + this.defaultParams + ")";
    }
}
