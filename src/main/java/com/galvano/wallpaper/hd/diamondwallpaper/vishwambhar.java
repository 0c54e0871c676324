package com.galvano.wallpaper.hd.diamondwallpaper;

/**
 * Pairs an AppConfig record with a long value. It has no logic.
 */
public class vishwambhar
{

  public AppConfig macromedia;
  public long methyl;
}
