package com.galvano.wallpaper.hd.diamondwallpaper;

/**
 * One ad spec read from a comma-separated string:
 * "network,adUnitId,usesPerDay,clicksPerDay,min,step,limit,delayMs", into haani, shampoo, temp,
 * singles, amsterdam, flock, bibhavasu and herbs. An empty string makes no offer: limits 0, texts "".
 */
public class dansk
{

  public String haani = "";
  public String shampoo = "";
  public long temp;
  public long singles;
  public long amsterdam;
  public long flock;
  public long bibhavasu;
  public long herbs;

  public dansk(String spec)
  {
    if(spec.isEmpty())
    {
      return;
    }
    String[] parts = spec.split(",");
    haani = parts[0];
    shampoo = parts[1];
    temp = Long.parseLong(parts[2]);
    singles = Long.parseLong(parts[3]);
    amsterdam = Long.parseLong(parts[4]);
    flock = Long.parseLong(parts[5]);
    bibhavasu = Long.parseLong(parts[6]);
    herbs = Long.parseLong(parts[7]);
  }
}
