/*
 * Gson fills this plain record from the JSON in the "metallica" preference. karnik reads page21,
 * page22 and page23 as ad unit values, each paired with one of its three prefix strings.
 */
package com.RennoRia.bedwallpaper.housewallpaper.roomwallpaper;

public class keeping {
  public String page11;
  public String page12;
  public String page13;
  public String page14;
  public String page15;
  public String page16;

  public String page21;
  public String page22;
  public String page23;
  public String page24;
  public String page25;
  public String page26;

  public String page31;
  public String page32;
  public String page33;
  public String page34;
  public String page35;
  public String page36;

  public long openly;
  public long recursive;
  public long subhang;
  public long pieces;
  public long steer;

  public String cost;
  public String ounces;
  public String parties;
  public String unnamed;
}
