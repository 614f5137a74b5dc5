/*
 * Difficulty levels, each carrying a string ID exposed through the public ID field.
 */
package com.altatro.pipelines.type;

public enum Difficulty
{
  EASY("LEADERBOARD_ID_PLACEHOLDER"),
  MEDIUM("LEADERBOARD_ID_PLACEHOLDER"),
  HARD("LEADERBOARD_ID_PLACEHOLDER");


  public final String ID;


  private Difficulty(String id)
  {
    this.ID = id;
  }
}
