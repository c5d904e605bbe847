/*
 * Bundles character query records with a message text and a success flag, so they travel together
 * as one object.
 */
package com.kk.dict.common;

import com.kk.dict.database2.CharacterQuery;

public class ResultBundle {

  public CharacterQuery.CharacterRecord[] results;

  public String message;

  public Boolean success;

  public ResultBundle(CharacterQuery.CharacterRecord[] results, String message, Boolean success) {
    this.results = results;
    this.message = message;
    this.success = success;
  }
}
