/*
 * Holds an owner's id, names, modified time and a link to the creating Owner, with getters and
 * setters. The constructor copies the given name into both userName and fullName. getFullName and
 * getName return an empty string in place of a null full name.
 */
package app.notes;

@SuppressWarnings({"unused"})
public class Owner {
    public long id;
    public String modifiedTime;
    public String fullName;
    public String userName;
    public Owner createdBy;

    public Owner(long id, String name) {
        this.id = id;
        this.userName = name;
        this.fullName = userName;
    }
    public Owner getCreatedBy() {
        return createdBy;
    }

    public String getFullName() {
        // Writes the empty string back into the field, so later direct reads of fullName also see
        // "" instead of null.
        if(fullName == null) {
            fullName="";
        }
        return fullName;
    }

    public long getId() {
        return id;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setCreatedBy(Owner createdBy) {
        this.createdBy = createdBy;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** The owner's shown name (getFullName). */
    public String getName() {
        return getFullName();
    }
}
