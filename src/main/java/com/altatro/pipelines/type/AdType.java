/*
 * Names the ad kinds; GAME is the only one.
 */
package com.altatro.pipelines.type;

public enum AdType
{
  GAME
}
