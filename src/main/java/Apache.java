/*
 * Runs the app's screen flow and purchases. startApp builds the Display, the ScoreStore and the
 * splash once. The splash calls sunnetMenu, which shows the main menu and, when itemSound is 1,
 * plays the menu tune. newGame stops that tune and shows a freshly started GameCanvas. At game
 * over, saveScore drops the game and asks for a name, and commandAction stores "name score" before
 * the high score screen opens. buyLives and buyTimes send a purchase message, and the grant
 * happens only when the sender runs its onSent callback. Other screens read and write the public
 * fields.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The MIDlet: shows the splash, then the main menu, and hands over to the game, help, high score
 * and purchase screens.
 */
public final class Apache extends MIDlet implements CommandListener
{

    /**
     * Null until the first startApp. startApp uses that null to tell a first start from a resume.
     */
    public Display display;
    public GameCanvas gameCanvas;
    /**
     * Created by the first sunnetMenu call, then reused for as long as the field is not null.
     */
    public MainMenuCanvas sunnetCanvas;
    public ScoreStore scoreStore;
    /**
     * 0 selects the English strings here, and any other value selects the second language.
     */
    public int langID = 0;
    /**
     * Only the value 1 plays the menu tune.
     */
    public int itemSound = 0;
    /**
     * Written after the name in the stored entry, so a score of 120 for the name X is stored as "X
     * 120".
     */
    public int playerScore = 0;
    /**
     * The last purchase message; its onSent grants the purchase once the message has gone.
     */
    SmsSender purchase;
    /**
     * Built the first time the menu opens with sound on, then reused. newGame stops it.
     */
    private Player tune;
    /**
     * Kept in a field because commandAction reads the typed name from it.
     */
    private TextBox nameBox;

    protected final void startApp()
    {
        // A resume keeps the screen it had.
        if (display == null)
        {
            display = Display.getDisplay(this);
            scoreStore = new ScoreStore();
            display.setCurrent(new SplashCanvas(this));
        }
    }

    protected final void pauseApp()
    {
    }

    protected final void destroyApp(boolean unconditional)
    {
    }

    /**
     * The menu becomes current before the tune is built, so a failure to create or start the
     * player still leaves the menu showing.
     */
    public final void sunnetMenu() throws MediaException, IOException
    {
        if (sunnetCanvas == null)
        {
            sunnetCanvas = new MainMenuCanvas(this);
        }
        display.setCurrent(sunnetCanvas);
        if (itemSound == 1)
        {
            if (tune == null)
            {
                // The MIDI file is read from the root of the application's resources.
                tune = Manager.createPlayer(getClass().getResourceAsStream("/menu.mid"), "audio/midi");
            }
            tune.start();
        }
    }

    public final void newGame()
    {
        try
        {
            // The tune is null if the menu was never shown with sound on.
            if (tune != null)
            {
                tune.stop();
            }
            // Each call builds a new game and replaces the previous one in gameCanvas.
            gameCanvas = new GameCanvas(this);
            gameCanvas.startGame();
            display.setCurrent(gameCanvas);
        }
        catch (MediaException e)
        {
            // If startGame fails, the error is printed and the screen that was current stays on
            // display.
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public final void Help()
    {
        display.setCurrent(new HelpForm(this));
    }

    public final void Highscore()
    {
        display.setCurrent(new HighScoreCanvas(this));
    }

    public final void exitMidlet()
    {
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Asks the player's name for playerScore. The finished game is dropped, so Continue starts a
     * new one.
     */
    public final void saveScore() throws IOException
    {
        gameCanvas = null;
        // The name is limited to 12 characters, and the title follows langID.
        nameBox = new TextBox(langID == 0 ? "Your name" : "T\u00EAn c\u1EE7a b\u1EA1n", "", 12, TextField.ANY);
        nameBox.addCommand(new Command("OK", Command.OK, 0));
        nameBox.setCommandListener(this);
        display.setCurrent(nameBox);
    }

    /**
     * saveScore sets this listener on the name box and adds its OK command. If the insert fails,
     * the error is printed and the high score screen opens anyway.
     */
    public final void commandAction(Command c, Displayable d)
    {
        try
        {
            scoreStore.insertScore(nameBox.getString() + " " + playerScore);
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }
        Highscore();
    }

    public final void buyLives()
    {
        // The menu is captured now, so the grant goes to the menu that existed when the purchase
        // was made.
        final MainMenuCanvas menu = sunnetCanvas;
        purchase = new SmsSender();
        purchase.onSent = new Runnable()
        {
            public void run()
            {
                // Each run of the callback adds another 30.
                menu.bonusLives = menu.bonusLives + 30;
            }
        };
        purchase.send("8733", "AP1 LIVES30");
    }

    public final void buyTimes()
    {
        final MainMenuCanvas menu = sunnetCanvas;
        purchase = new SmsSender();
        purchase.onSent = new Runnable()
        {
            public void run()
            {
                // timesLeft is held as decimal text, so "10" becomes "160".
                menu.timesLeft = Integer.toString(Integer.parseInt(menu.timesLeft) + 150);
                try
                {
                    // The new count overwrites record 1 of the "apache" store, the same record
                    // JobsTest.storedPlays reads as the remaining plays.
                    RecordStore store = RecordStore.openRecordStore("apache", true);
                    byte data[] = menu.timesLeft.getBytes();
                    store.setRecord(1, data, 0, data.length);
                    store.closeRecordStore();
                }
                catch (RecordStoreException e)
                {
                    e.printStackTrace();
                }
            }
        };
        purchase.send("8733", "AP1 TIMES150");
    }
}
