package com.galvano.wallpaper.hd.diamondwallpaper;

/**
 * Pairs a sided record with a long value. It has no logic.
 */
public class vishwambhar
{

  public sided macromedia;
  public long methyl;
}
