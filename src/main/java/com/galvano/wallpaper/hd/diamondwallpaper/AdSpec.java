package com.galvano.wallpaper.hd.diamondwallpaper;

/**
 * One ad spec read from a comma-separated string:
 * "network,adUnitId,usesPerDay,clicksPerDay,min,step,limit,delayMs". An empty string makes no
 * offer: limits 0, texts "".
 */
public class AdSpec
{

  public String network = "";
  public String adUnitId = "";
  public long usesPerDay;
  public long clicksPerDay;
  public long min;
  public long step;
  public long limit;
  public long delayMs;

  public AdSpec(String spec)
  {
    if(spec.isEmpty())
    {
      return;
    }
    String[] parts = spec.split(",");
    network = parts[0];
    adUnitId = parts[1];
    usesPerDay = Long.parseLong(parts[2]);
    clicksPerDay = Long.parseLong(parts[3]);
    min = Long.parseLong(parts[4]);
    step = Long.parseLong(parts[5]);
    limit = Long.parseLong(parts[6]);
    delayMs = Long.parseLong(parts[7]);
  }
}
