package com.zoho.im.sdk.ui.conversation;

import de0.m_2;

import o4.w0_2;

@w0_2(parameters = 0)
public final class ConversationFilter {
  public static final int STABLE = 8;

  public int count;

  @m_2
  public String name;

  @m_2
  public String email;

  @m_2
  public String query;

  @m_2
  public TimeRange timeRange;

    @m_2
    public final String getQuery() {
        return query;
    }

    @m_2
    public final TimeRange getTimeRange() {
        return timeRange;
    }

    public final int getCount() {
        return count;
    }

    @m_2
    public final String getName() {
        return name;
    }

    @m_2
    public final String getEmail() {
        return email;
    }

    public final void setQuery(@m_2 String query) {
        this.query = query;
    }

    public final void setTimeRange(@m_2 TimeRange timeRange) {
        this.timeRange = timeRange;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setName(@m_2 String name) {
        this.name = name;
    }

    public final void setEmail(@m_2 String email) {
        this.email = email;
    }

    /**
     * Reordering these constants changes their ordinal values.
     */
    public enum TimeRange {
        TODAY,
        LAST_1_HOURS,
        LAST_24_HOURS,
        LAST_48_HOURS
    }
}
