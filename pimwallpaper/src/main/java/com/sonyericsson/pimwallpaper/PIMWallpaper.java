/*
 * Runs the wallpaper as a MIDlet lifecycle. On its first start it builds a WallpaperCanvas and
 * makes it the current display. Start, pause and destroy requests are then forwarded to the
 * canvas. A paused flag stops the canvas from being paused or restarted twice.
 */
package com.sonyericsson.pimwallpaper;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class PIMWallpaper extends MIDlet
{
  private boolean paused;
  private boolean initialized = false;
  private Display display;
  private WallpaperCanvas canvas;

  public PIMWallpaper() {
    paused = false;
  }

  /**
   * startApp calls this only while initialized is false, so the canvas is built and shown once.
   */
  protected final void createCanvas() {
    canvas = new WallpaperCanvas(this);
    display = Display.getDisplay(this);
    display.setCurrent(canvas);
    initialized = true;
  }

  protected void destroyApp(boolean unconditional) {
    if (canvas != null) {
      canvas.stop();
    }
    notifyDestroyed();
  }

  protected void pauseApp() {
    // Repeated pause calls pause the canvas only once; resume and startApp clear the flag.
    if (!paused) {
      paused = true;
      if (canvas != null) {
        canvas.pause();
      }
    }
  }

  /**
   * This does nothing unless pauseApp has set the paused flag.
   */
  protected final void resume() {
    if (paused) {
      paused = false;
      if (canvas != null) {
        canvas.start();
      }
    }
  }

  protected void startApp()
    throws MIDletStateChangeException
  {
    if (!initialized) {
      createCanvas();
    }
    paused = false;
    // The canvas is not null here because createCanvas ran on this call or on an earlier one.
    canvas.start();
  }
}
