/*
 * Lists achievement entries, each tying a stat KEY to a threshold VALUE and a LESS flag. Each
 * games key gets three tiers (1, 10, 50) per difficulty, while moves, time and score keys get one
 * entry per difficulty, with thresholds rising from easy to hard.
 */
package com.altatro.pipelines.type;

public enum Achievements
{
  CgkImaCy8LgWEAIQBQ("gamesEasy", 1, false),
  CgkImaCy8LgWEAIQCA("gamesEasy", 10, false),
  CgkImaCy8LgWEAIQCQ("gamesEasy", 50, false),

  CgkImaCy8LgWEAIQBg("gamesMedium", 1, false),
  CgkImaCy8LgWEAIQCg("gamesMedium", 10, false),
  CgkImaCy8LgWEAIQCw("gamesMedium", 50, false),

  CgkImaCy8LgWEAIQBw("gamesHard", 1, false),
  CgkImaCy8LgWEAIQDQ("gamesHard", 10, false),
  CgkImaCy8LgWEAIQDA("gamesHard", 50, false),

  CgkImaCy8LgWEAIQDg("movesEasy", 10, true),
  CgkImaCy8LgWEAIQDw("movesMedium", 15, true),
  CgkImaCy8LgWEAIQEA("movesHard", 20, true),

  CgkImaCy8LgWEAIQEQ("timeEasy", 10, true),
  CgkImaCy8LgWEAIQEg("timeMedium", 13, true),
  CgkImaCy8LgWEAIQEw("timeHard", 15, true),

  CgkImaCy8LgWEAIQFA("scoreEasy", 480, false),
  CgkImaCy8LgWEAIQFQ("scoreMedium", 975, false),
  CgkImaCy8LgWEAIQFg("scoreHard", 1470, false),
  ;


  public final String KEY;
  public final int VALUE;
  /**
   * Set true for the moves and time entries only.
   */
  public final boolean LESS;


  private Achievements(String key, int value, boolean less)
  {
    this.KEY = key;
    this.VALUE = value;
    this.LESS = less;
  }
}
