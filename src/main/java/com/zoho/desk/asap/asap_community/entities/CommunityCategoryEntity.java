/*
 * One class is both the Gson model for a category's JSON and a Room row of table
 * DeskCommunityCategory. SerializedName keys follow the server fields, while ColumnInfo names set
 * the columns, and several differ: id is stored as categoryId, isLocked as lock and
 * parentCategoryId as parentId. The unique index on categoryId allows one row per server category.
 * Room reads and writes the private fields through the bean getters and setters.
 */
package com.zoho.desk.asap.asap_community.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A community category (forum) as the community stores it. */
@Entity(tableName = "DeskCommunityCategory", indices = {@Index(value = {"categoryId"}, unique = true)})
public class CommunityCategoryEntity {

    // This is the local key in column "id". A value of 0 lets Room assign it on insert, and it is
    // separate from the server id below.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int rowId;

    // The server's id goes in column categoryId, so two rows with the same server id cannot both
    // be stored.
    @SerializedName("id")
    @ColumnInfo(name = "categoryId")
    private String id;

    @SerializedName("name")
    @ColumnInfo(name = "name")
    private String name;

    @SerializedName("description")
    @ColumnInfo(name = "description")
    private String description;

    @SerializedName("photoUrl")
    @ColumnInfo(name = "photoUrl")
    private String photoUrl;

    // The server's isLocked is kept in column lock. TopicDetailsBinder's category fetch combines
    // it with the parent's lock.
    @SerializedName("isLocked")
    @ColumnInfo(name = "lock")
    private boolean locked;

    @SerializedName("postCount")
    @ColumnInfo(name = "postCount")
    private int postCount;

    // This is stored as parentId and names the category above this one.
    @SerializedName("parentCategoryId")
    @ColumnInfo(name = "parentId")
    private String parentCategoryId;

    @SerializedName("commentCount")
    @ColumnInfo(name = "commentCount")
    private int commentCount;

    // The column name differs from the field, which matters for any raw query.
    @SerializedName("subForumCount")
    @ColumnInfo(name = "forumCount")
    private int subForumCount;

    @SerializedName("isFollowing")
    @ColumnInfo(name = "isFollowing")
    private boolean following;

    // This is stored as followerCount, without the "s".
    @SerializedName("followersCount")
    @ColumnInfo(name = "followerCount")
    private int followersCount;

    /** What the user may do in the category (POST …); none listed allows all. */
    @SerializedName("permissions")
    @ColumnInfo(name = "permissions")
    private List<String> permissions;

    // Room and other code reach the private fields only through these accessors. The boolean ones
    // use is-prefixed getters.
    public int getRowId() { return rowId; }
    public void setRowId(int rowId) { this.rowId = rowId; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getPhotoUrl() { return photoUrl; }
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }
    public boolean isLocked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; }
    public int getPostCount() { return postCount; }
    public void setPostCount(int postCount) { this.postCount = postCount; }
    public String getParentCategoryId() { return parentCategoryId; }
    public void setParentCategoryId(String parentCategoryId) { this.parentCategoryId = parentCategoryId; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
    public int getSubForumCount() { return subForumCount; }
    public void setSubForumCount(int subForumCount) { this.subForumCount = subForumCount; }
    public boolean isFollowing() { return following; }
    public void setFollowing(boolean following) { this.following = following; }
    public int getFollowersCount() { return followersCount; }
    public void setFollowersCount(int followersCount) { this.followersCount = followersCount; }
    public List<String> getPermissions() { return permissions; }
    public void setPermissions(List<String> permissions) { this.permissions = permissions; }
}
