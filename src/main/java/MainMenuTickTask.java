/*
 * Timer task that runs only while the menu canvas is on screen. It steps tickX and tickY from 0 to
 * 10, wraps them back to 0, and then repaints the whole canvas so the frame markers move.
 */
import java.util.TimerTask;

final class MainMenuTickTask extends TimerTask
{

    private final MainMenuCanvas canvas;

    MainMenuTickTask(MainMenuCanvas canvas)
    {
        this.canvas = canvas;
    }

    public final void run()
    {
        if (canvas.isShown())
        {
            if (canvas.tickX < 10)
            {
                canvas.tickX++;
            } else
            {
                canvas.tickX = 0;
            }
            if (canvas.tickY < 10)
            {
                canvas.tickY++;
            } else
            {
                canvas.tickY = 0;
            }
            canvas.repaint(0, 0, canvas.getWidth(), canvas.getHeight());
        }
    }
}
