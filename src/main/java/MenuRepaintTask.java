/*
 * Does the same ticking for a ListMenuCanvas: while it is shown, tickX and tickY each advance from
 * 0 to 10 and wrap to 0, and the whole canvas is repainted.
 */
import java.util.TimerTask;

final class MenuRepaintTask extends TimerTask
{

    private final ListMenuCanvas menu;

    MenuRepaintTask(ListMenuCanvas menu)
    {
        this.menu = menu;
    }

    public final void run()
    {
        if (menu.isShown())
        {
            if (menu.tickX < 10)
            {
                menu.tickX++;
            } else
            {
                menu.tickX = 0;
            }
            if (menu.tickY < 10)
            {
                menu.tickY++;
            } else
            {
                menu.tickY = 0;
            }
            menu.repaint(0, 0, menu.getWidth(), menu.getHeight());
        }
    }
}
