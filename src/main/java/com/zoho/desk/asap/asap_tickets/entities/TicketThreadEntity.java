/*
 * Maps one message of a ticket's conversation between its JSON form and a row of the
 * DeskTicketThread table. Some values arrive as objects the table cannot hold: the from map, the
 * responder user, the attachment list and the hasAttach flag. So the getters fill the stored
 * columns from those objects, and rebuild the objects from the columns when a row was loaded. Each
 * such getter keeps what it derives in its field, so later calls return that value until a setter
 * changes it.
 */
package com.zoho.desk.asap.asap_tickets.entities;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zoho.desk.asap.api.response.ASAPAttachment;
import com.zoho.desk.asap.api.response.ASAPUser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The unique index on threadId means a REPLACE insert removes any row holding the same thread id
 * before writing, so each thread is stored at most once.
 */
@Entity(tableName = "DeskTicketThread", indices = {@Index(value = "threadId", unique = true)})
public class TicketThreadEntity extends ConversationEntity {

  // Room treats 0 as unset on insert and assigns the next key, so an entity parsed from JSON
  // without rowId gets a fresh row.
  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = "_id")
  @SerializedName("rowId")
  private int rowId;

  @ColumnInfo(name = "threadId")
  @SerializedName("id")
  private String id;

  @ColumnInfo(name = "ticketId")
  @SerializedName("ticketId")
  private String ticketId;

  // Holds the attachment list as JSON text in column attachment, because the list itself is not
  // stored; getAttachments and getAttachmentsString convert between the two forms.
  @ColumnInfo(name = "attachment")
  @SerializedName("attachmentsString")
  private String attachmentsString;

  @ColumnInfo(name = "createdTime")
  @SerializedName("createdTime")
  private String createdTime;

  @ColumnInfo(name = "type")
  @SerializedName("type")
  private String type;

  @ColumnInfo(name = "direction")
  @SerializedName("direction")
  private String direction;

  @ColumnInfo(name = "summary")
  @SerializedName("summary")
  private String summary;

  @ColumnInfo(name = "channel")
  @SerializedName("channel")
  private String channel;

  @ColumnInfo(name = "content")
  @SerializedName("content")
  private String content;

  @ColumnInfo(name = "isDraft")
  @SerializedName("isDraft")
  private boolean isDraft;

  // Not stored; only its first value is copied into fromEmail.
  @Ignore
  @SerializedName("from")
  private HashMap<String, String> from;

  @ColumnInfo(name = "fromEmail")
  @SerializedName("fromEmail")
  private String fromEmail;

  @ColumnInfo(name = "responderId")
  @SerializedName("responderId")
  private String responderId;

  // Not stored; its name and photo URL reach the table through responderName and responderURL.
  @Ignore
  @SerializedName("responder")
  private ASAPUser responder;

  @ColumnInfo(name = "responderName")
  @SerializedName("responderName")
  private String responderName;

  @ColumnInfo(name = "responderPhotoURL")
  @SerializedName("responderURL")
  private String responderURL;

  // Starts empty rather than null, so on a fresh instance getAttachments falls through to parsing
  // attachmentsString.
  @Ignore
  @SerializedName("attachments")
  private ArrayList<ASAPAttachment> attachments = new ArrayList<>();

  // Not stored; the table keeps hasAttachVal as 1 or 0 instead.
  @Ignore
  @SerializedName("hasAttach")
  private boolean hasAttach;

  // -1 until derived from hasAttach
  @ColumnInfo(name = "hasAttach")
  @SerializedName("hasAttachVal")
  private int hasAttachVal = -1;


  // Neither this nor isLoaded is stored, so both start false on every row read back from the
  // table.
  @Ignore
  @SerializedName("isShowing")
  private boolean isShowing = false;

  @Ignore
  @SerializedName("isLoaded")
  private boolean isLoaded = false;

  public ArrayList<ASAPAttachment> getAttachments() {
    // A row loaded from the table has only the string, so the first call parses it and keeps the
    // list; a non-empty list is never re-parsed.
    if ((attachments == null || attachments.isEmpty()) && !TextUtils.isEmpty(attachmentsString)) {
      Type type = new TypeToken<ArrayList<ASAPAttachment>>() {
      }.getType();
      attachments = new Gson().fromJson(attachmentsString, type);
    }
    return attachments;
  }

  public String getAttachmentsString() {
    if(TextUtils.isEmpty(attachmentsString)) {
      // Serializes only while no string is held; once the string is set, later changes to the list
      // are not written back into it.
      if (attachments != null && attachments.size() > 0) {
        Type type = new TypeToken<ArrayList<ASAPAttachment>>() {
        }.getType();
        attachmentsString = new Gson().toJson(attachments);
      }
    }
    return attachmentsString;
  }

  public String getChannel() {
    return channel;
  }

  public String getContent() {
    return content;
  }

  public String getCreatedTime() {
    return createdTime;
  }

  public String getDirection() {
    return direction;
  }

  public String getFromEmail() {
    if (TextUtils.isEmpty(fromEmail) && from != null && from.size() > 0) {
      // Uses whichever entry the map iterates first; for a HashMap with several entries, that
      // order is not the order the keys were added.
      fromEmail = ((Map.Entry) from.entrySet().toArray()[0]).getValue().toString();
    }
    return fromEmail;
  }

  public int getHasAttachVal() {
    // -1 means not yet derived. The first call fixes the value from hasAttach, so
    // setHasAttach(true) after that leaves it at 0. Example: hasAttach true and hasAttachVal -1
    // gives 1.
    if (hasAttachVal == -1) {
      hasAttachVal = hasAttach ? 1 : 0;
    }
    return hasAttachVal;
  }

  public String getId() {
    return id;
  }

  public ASAPUser getResponder() {
    // A row from the table has no responder object, so one is built from the stored name and photo
    // URL and kept for later calls.
    if (responder == null) {
      responder = new ASAPUser();
      responder.setName(responderName);
      responder.setPhotoURL(responderURL);
    }
    return responder;
  }

  public String getResponderId() {
    return responderId;
  }

  public String getResponderName() {
    // Falls back to the responder object, so an entity parsed from JSON supplies this column on
    // insert; getResponderURL does the same for responderPhotoURL.
    if (TextUtils.isEmpty(responderName) && responder != null) {
      responderName = responder.getName();
    }
    return responderName;
  }

  public String getResponderURL() {
    if (TextUtils.isEmpty(responderURL) && responder != null) {
      responderURL = responder.getPhotoURL();
    }
    return responderURL;
  }

  public int getRowId() {
    return rowId;
  }

  public String getSummary() {
    return summary;
  }

  public String getTicketId() {
    return ticketId;
  }

  @Override
  public String getType() {
    return type;
  }

  public boolean hasAttach() {
    // Once true, the flag stays true. While false, it is re-read from hasAttachVal, so a row whose
    // hasAttach column is 1 reports true; isHasAttach gives the same result.
    if(!hasAttach) {
      hasAttach = hasAttachVal == 1 ? true : false;
    }
    return hasAttach;
  }

  public boolean isDraft() {
    return isDraft;
  }

  public boolean isHasAttach() {
    if(!hasAttach) {
      hasAttach = hasAttachVal == 1 ? true : false;
    }
    return hasAttach;
  }

  public boolean isLoaded() {
    return isLoaded;
  }

  public boolean isShowing() {
    return isShowing;
  }

  public void setAttachments(ArrayList<ASAPAttachment> attachments) {
    this.attachments = attachments;
  }

  public void setAttachmentsString(String attachmentsString) {
    this.attachmentsString = attachmentsString;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setCreatedTime(String createdTime) {
    this.createdTime = createdTime;
  }

  public void setDirection(String direction) {
    this.direction = direction;
  }

  public void setDraft(boolean draft) {
    isDraft = draft;
  }

  public void setFromEmail(String fromEmail) {
    this.fromEmail = fromEmail;
  }

  public void setHasAttach(boolean hasAttach) {
    this.hasAttach = hasAttach;
  }

  public void setHasAttachVal(int hasAttach) {
    this.hasAttachVal = hasAttach;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setLoaded(boolean loaded) {
    isLoaded = loaded;
  }

  public void setResponder(ASAPUser responder) {
    this.responder = responder;
  }

  public void setResponderId(String responderId) {
    this.responderId = responderId;
  }

  public void setResponderName(String responderName) {
    this.responderName = responderName;
  }

  public void setResponderURL(String responderURL) {
    this.responderURL = responderURL;
  }

  public void setRowId(int id) {
    this.rowId = id;
  }

  public void setShowing(boolean showing) {
    isShowing = showing;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  @Override
  public void setTicketId(String ticketId) {
    this.ticketId = ticketId;
  }

  public void setType(String type) {
    this.type = type;
  }



}
