/*
 * Each assignee filter carries a label string; ALL uses the label "NONE", not its own name.
 */
package zim.repository;

public enum AssigneeFilter {
    ALL("NONE"),
    MINE("MINE"),
    UNASSIGNED("UNASSIGNED"),
    BOT("BOT");

    public final String label;

    AssigneeFilter(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
