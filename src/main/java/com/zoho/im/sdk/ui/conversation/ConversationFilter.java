/*
 * Holds mutable conversation search criteria: a free-text query, a name, an email, a count and an
 * optional time range. Fields are public and also reachable through plain getters and setters, so
 * both paths read and write the same state, with no validation or derived values.
 */
package com.zoho.im.sdk.ui.conversation;

import org.jetbrains.annotations.Nullable;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class ConversationFilter {
  public static final int STABLE = 8;

  /**
   * A primitive int, so it starts at 0 rather than null.
   */
  public int count;

  @Nullable
  public String name;

  @Nullable
  public String email;

  @Nullable
  public String query;

  /**
   * Stays null until a caller sets a range.
   */
  @Nullable
  public TimeRange timeRange;

    @Nullable
    public final String getQuery() {
        return query;
    }

    @Nullable
    public final TimeRange getTimeRange() {
        return timeRange;
    }

    public final int getCount() {
        return count;
    }

    @Nullable
    public final String getName() {
        return name;
    }

    @Nullable
    public final String getEmail() {
        return email;
    }

    public final void setQuery(@Nullable String query) {
        this.query = query;
    }

    public final void setTimeRange(@Nullable TimeRange timeRange) {
        this.timeRange = timeRange;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    public final void setEmail(@Nullable String email) {
        this.email = email;
    }

    /**
     * Ordinals follow declaration order, TODAY being 0 and LAST_48_HOURS being 3.
     */
    public enum TimeRange {
        TODAY,
        LAST_1_HOURS,
        LAST_24_HOURS,
        LAST_48_HOURS
    }
}
