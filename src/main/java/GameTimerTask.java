/*
 * Drives a pulsing brightness effect on a SplashCanvas, and does something only while the canvas's
 * flashing flag is set. Each run moves one counter a single step: grayStep when it is above 0,
 * otherwise redStep. The counter climbs to 10 and then falls back to 0, and each step rebuilds the
 * canvas's gray and red colour triples before repainting the whole screen. All the state lives on
 * the canvas, so the effect advances only when this task is run repeatedly.
 */
import java.util.TimerTask;

/**
 * TimerTask used for flashing effects.
 */
final class GameTimerTask extends TimerTask 
{
    private final SplashCanvas game;

    GameTimerTask(SplashCanvas game) 
    {
        this.game = game;
    }
    
    public final void run() 
    {
        if(game.flashing)
        {
            if(game.grayStep > 0)
            {
                if(game.grayStep < 10 && game.grayDirection > 0)
                {
                    // Each component is step*25+30, computed before the increment, so steps 1 to 9
                    // give 55 up to 255.
                    game.grayColors = new int[]{
                        game.grayStep * 25 + 30, game.grayStep * 25 + 30, game.grayStep * 25 + 30
                    };
                    game.redColors = new int[]{
                        game.grayStep * 25 + 30, 0, 0
                    };       
                    game.grayStep++;
                    // Reversing at 10 sends the next run into the falling branch.
                    if(game.grayStep == 10)
                        game.grayDirection = -1;
                }
                else if(game.grayStep > 0 && game.grayDirection < 0)
                {
                    // Decrementing first makes the falling frames run from step 9 (255) down to
                    // step 0 (30). After that grayStep is 0, so later runs skip this whole gray
                    // block.
                    game.grayStep--;
                    game.grayColors = new int[]{
                        game.grayStep * 25 + 30, game.grayStep * 25 + 30, game.grayStep * 25 + 30
                    };
                    game.redColors = new int[]{
                        game.grayStep * 25 + 30, 0, 0
                    };       
                }
            }
            else if(game.redStep > 0)
            {
                // Reached only once grayStep is 0. It runs the same ramp, with redStep driving
                // both triples.
                if(game.redStep < 10 && game.redDirection > 0)
                {
                    game.redColors = new int[]{
                        game.redStep * 25 + 30, 0, 0
                    };
                    game.grayColors = new int[]{
                        game.redStep * 25 + 30, game.redStep * 25 + 30, game.redStep * 25 + 30
                    };
                    game.redStep++;
                    if(game.redStep == 10)
                        game.redDirection = -1;
                }
                else if(game.redStep > 0 && game.redDirection < 0)
                {
                    game.redStep--;
                    game.redColors = new int[]{
                        game.redStep * 25 + 30, 0, 0
                    };
                    game.grayColors = new int[]{
                        game.redStep * 25 + 30, game.redStep * 25 + 30, game.redStep * 25 + 30
                    };
                }
            }
            // Repaints on every flashing run, even when neither counter changed.
            game.repaint(0, 0, game.getWidth(), game.getHeight());
        }
    }
}
