/*
 * Shows a scrollable, full-screen list with two yellow marks moving along its border lines. The
 * constructor starts a timer that runs MenuRepaintTask at once and then every 100 ms. tickX and
 * tickY are package-visible so that task can reach them. keyPressed moves selectedIndex with
 * wrap-around and keeps scrollOffset so the selection stays visible. Fire builds a message from
 * command and the selected code, and the left soft key stops the timer before going back.
 */
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A full-screen list of names. Fire sends "command code" of the selected entry to the number, and
 * the left soft key returns to the menu.
 */
final class ListMenuCanvas extends Canvas
{

    private String command, number;
    /**
     * The two arrays are parallel: codes[i] is sent for names[i], so codes needs at least as many
     * entries as names.
     */
    private String names[], codes[];
    private MainMenuCanvas menu;
    private Apache midlet;
    private Timer timer;
    private int selectedIndex = 0, scrollOffset = 0;
    /**
     * The mark is placed at tick * (width - 8) / 10. On a 176 px screen, tick 5 puts it at 84 and
     * tick 10 puts it at 168, flush with the right edge.
     */
    int tickX = 0, tickY = 0;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    ListMenuCanvas(String command, String number, String names[], String codes[], MainMenuCanvas menu, Apache midlet)
    {
        setFullScreenMode(true);
        this.command = command;
        this.number = number;
        this.names = names;
        this.codes = codes;
        this.menu = menu;
        this.midlet = midlet;
        timer = new Timer();
        // The timer runs until the back key cancels it.
        timer.schedule(new MenuRepaintTask(this), 0L, 100L);
    }

    // Rows between the top line and the Back label.
    private int visibleRows()
    {
        // With a 15 px font on a 220 px screen, this gives (220 - 30) / 15 = 12 rows.
        return (getHeight() - 2 * font.getHeight()) / font.getHeight();
    }

    protected final void paint(Graphics g)
    {
        int h = font.getHeight();
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(font);
        // The two yellow marks run along the top and bottom lines, one from each side.
        g.setColor(0xffffff);
        g.drawLine(0, h / 2, getWidth(), h / 2);
        g.drawLine(0, getHeight() - h - 2, getWidth(), getHeight() - h - 2);
        g.setColor(0xffff00);
        g.fillRect(tickX * (getWidth() - 8) / 10, h / 2 - 1, 8, 3);
        // The bottom mark uses tickY measured from the right, so it moves the opposite way to the
        // top mark.
        g.fillRect(getWidth() - 8 - tickY * (getWidth() - 8) / 10, getHeight() - h - 3, 8, 3);
        for (int k = scrollOffset; k < names.length && k < scrollOffset + visibleRows(); k++)
        {
            g.setColor(k == selectedIndex ? 0xff0000 : 0xffffff);
            // Row k is drawn one font height per row below the first line, counted from
            // scrollOffset.
            g.drawString(names[k], 10, h + (k - scrollOffset) * h, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(0xffffff);
        g.drawString(menu.langId == 0 ? "Back" : "Quay l\u1EA1i", 2, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
    }

    protected final void keyPressed(int keyCode)
    {
        switch (KeyMapper.getInstance().mapKey(keyCode))
        {
            case 221:
                // Up from the first entry wraps to the last one.
                selectedIndex = selectedIndex > 0 ? selectedIndex - 1 : names.length - 1;
                break;
            case 222:
                selectedIndex = selectedIndex < names.length - 1 ? selectedIndex + 1 : 0;
                break;
            case 225:
            case -203:
                new SmsSender().send(number, command + " " + codes[selectedIndex]);
                break;
            case -201:
                // The repaint timer is stopped before the menu is shown, and the return skips the
                // repaint below.
                timer.cancel();
                midlet.display.setCurrent(menu);
                return;
            default:
                // Unmapped keys change nothing and cause no repaint.
                return;
        }
        // Keeps the selected row inside the visible window.
        if (selectedIndex < scrollOffset)
        {
            scrollOffset = selectedIndex;
        } else if (selectedIndex >= scrollOffset + visibleRows())
        {
            scrollOffset = selectedIndex - visibleRows() + 1;
        }
        repaint();
    }
}
