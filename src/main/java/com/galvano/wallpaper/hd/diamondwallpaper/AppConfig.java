package com.galvano.wallpaper.hd.diamondwallpaper;

/**
 * The app's config record, stored as JSON under "amitiyoti" in "lexmark"; Gson maps the JSON
 * to these fields by name. It has no logic or defaults.
 */
public class AppConfig
{

  public String exodus;
  public String hundred;
  public String whispered;
  public String birding;
  public long formulate;
  public long strands;
  public long estonian;
  public String induhasan11;
  public String induhasan12;

  public String induhasan21;
  public String induhasan22;

  public String induhasan31;
  public String induhasan32;

  public String induhasan41;
  public String induhasan42;

  public long attached;
  public long venice;
}
