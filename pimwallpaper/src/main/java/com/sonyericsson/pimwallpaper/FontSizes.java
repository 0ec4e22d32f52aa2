package com.sonyericsson.pimwallpaper;

import javax.microedition.lcdui.Font;

/**
 * <strong>Font Heights</strong><br>
 * <em>This class encapsulates the font heights for various different styles of fonts.</em> 
 */
public final class FontSizes
{
  public static int displayHeight = 266;
  /**
   * Read once at class load from the device's system fonts, so values vary by handset.
   */
  public final static int smallFontHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
  public final static int boldFontHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getHeight();
}
