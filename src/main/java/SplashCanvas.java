/*
 * Draws the splash screen while a GameTimerTask, run every 100 ms, changes the colour arrays and
 * the step and direction fields; these are package-visible so the task can reach them. JobsTest
 * sees grayColors[0] rise above its start value. The first key press clears flashing, cancels the
 * timer and opens the main menu.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;

/**
 * The splash screen: the title and a "press a key" line whose colours GameTimerTask ramps every
 * 100 ms. Any key opens the main menu.
 */
final class SplashCanvas extends Canvas
{

    private Apache midlet;
    private Timer timer;
    boolean flashing = true;
    int grayStep = 1, grayDirection = 1, redStep = 1, redDirection = 1;
    /**
     * Both colours start dim: the grey at 55 on every channel and the red at 55 with no green or
     * blue.
     */
    int grayColors[] = {55, 55, 55};
    int redColors[] = {55, 0, 0};

    SplashCanvas(Apache midlet)
    {
        setFullScreenMode(true);
        this.midlet = midlet;
        timer = new Timer();
        timer.schedule(new GameTimerTask(this), 0L, 100L);
    }

    protected final void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        g.setColor(grayColors[0], grayColors[1], grayColors[2]);
        g.drawString("APACHE", getWidth() / 2, getHeight() / 3, Graphics.HCENTER | Graphics.TOP);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(redColors[0], redColors[1], redColors[2]);
        g.drawString(midlet.langID == 0 ? "Press any key" : "B\u1EA5m ph\u00EDm b\u1EA5t k\u1EF3", getWidth() / 2, (getHeight() * 2) / 3, Graphics.HCENTER | Graphics.TOP);
    }

    protected final void keyPressed(int keyCode)
    {
        // The flag is cleared and the timer stopped before the menu is opened, so the task stops
        // changing this screen.
        flashing = false;
        timer.cancel();
        try
        {
            // sunnetMenu makes the menu current before building the tune, so a media error still
            // leaves the menu on screen.
            midlet.sunnetMenu();
        }
        catch (MediaException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
