/*
 * Stores articles in SolutionDetails, where the unique index allows one row for each pair of
 * solutionId and localeId.
 */
package com.zoho.desk.asap.kb.entities;

import androidx.room.Entity;
import androidx.room.Index;

@Entity(tableName = "SolutionDetails",indices = {@Index(value = {"solutionId", "localeId"}, unique = true)})
public class KBArticleEntity extends KBArticleBaseEntity {
}
