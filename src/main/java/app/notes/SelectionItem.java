package app.notes;

/**
 * One option of a picker: the record's id, the label shown for it and the kind of record it is
 * (the address form's "link this address to" list: contact, company, asset, service location or
 * single use).
 */
public class SelectionItem {
    public final String id;
    public final String label;
    public String type;

    public SelectionItem(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
