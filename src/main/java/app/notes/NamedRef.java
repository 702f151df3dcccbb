/*
 * Pairs a numeric id with a name; getName turns a null name into an empty string and stores it, so
 * it never returns null.
 */
package app.notes;

/**
 * Id and name reference.
 */
public class NamedRef {
    public long id;
    public String name;

    public long getId() {
        return this.id;
    }

    public String getName() {
        if (this.name == null) {
            this.name = "";
        }
        return this.name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
