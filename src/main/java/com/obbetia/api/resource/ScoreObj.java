/*
 * Holds average and own score strings that Resource.getUserGrade parses from JSON.
 */
package com.obbetia.api.resource;

public class ScoreObj
{
  public String avgScore;
  public String myScore;
}
