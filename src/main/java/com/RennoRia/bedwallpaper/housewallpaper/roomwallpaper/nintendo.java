/*
 * Data holder that pairs one keeping record with a single long value.
 */
package com.RennoRia.bedwallpaper.housewallpaper.roomwallpaper;

public class nintendo {
    public keeping ranajit;
    public long foods;

}
