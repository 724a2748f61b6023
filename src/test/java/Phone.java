import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the Apache MIDlet in MicroEmulator's headless runner, each time with new record stores,
 * and presses the phone's keys on whatever screen it shows.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    final Apache midlet;

    private Phone(Apache midlet) {
        this.midlet = midlet;
    }

    /**
     * Device arguments, such as "--resizableDevice", "128", "160", come before the class; without
     * them the default 176 x 220 device is named, since MicroEmulator keeps the last one.
     */
    static Phone start(String... device) throws Exception {
        if (device.length == 0) {
            device = new String[] {"--device", "org/microemu/device/default/device.xml"};
        }
        String[] args = new String[device.length + 2];
        args[0] = "--usesystemclassloader";
        System.arraycopy(device, 0, args, 1, device.length);
        args[args.length - 1] = "Apache";
        Headless.main(args);
        final Phone phone = new Phone((Apache) MIDletBridge.getCurrentMIDlet());
        phone.waitUntil(() -> phone.current() instanceof SplashCanvas);
        return phone;
    }

    /** Starts the MIDlet and presses a key on the splash, which opens the main menu. */
    static Phone atMenu(String... device) throws Exception {
        final Phone phone = start(device);
        phone.press(FIRE);
        phone.waitUntil(() -> phone.current() instanceof MainMenuCanvas);
        return phone;
    }

    Displayable current() {
        return midlet.display.getCurrent();
    }

    void press(int key) throws Exception {
        hold(key);
        release(key);
    }

    void hold(int key) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        handled();
    }

    void release(int key) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
        handled();
    }

    /** Key events are queued: this waits until they are handled or the MIDlet has ended. */
    private void handled() throws Exception {
        final boolean[] done = {false};
        midlet.display.callSerially(() -> done[0] = true);
        waitUntil(() -> done[0] || MIDletBridge.getCurrentMIDlet() != midlet);
        Thread.sleep(20);
    }

    /** Moves the menu's selection to item and presses fire, as a player does. */
    void choose(int item) throws Exception {
        MainMenuCanvas menu = (MainMenuCanvas) current();
        while ((Integer) get(menu, "selectedIndex") != item) {
            press((Integer) get(menu, "selectedIndex") < item ? DOWN : UP);
        }
        press(FIRE);
    }

    /** New Game from the menu, then waits out the loading screen. */
    GameCanvas newGame() throws Exception {
        choose(0);
        waitUntil(() -> midlet.gameCanvas != null && current() == midlet.gameCanvas);
        final GameCanvas game = midlet.gameCanvas;
        waitUntil(() -> !(Boolean) get(game, "loading"));
        return game;
    }

    /** Runs a Command of the shown screen as its soft key does. */
    void command(String label) throws Exception {
        Displayable screen = current();
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector list = (Vector) commands.invoke(screen);
        for (int i = 0; i < list.size(); i++) {
            Command c = (Command) list.elementAt(i);
            if (c.getLabel().equals(label)) {
                MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(c, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    /** Stops a game thread that is still running, so it doesn't outlive its test. */
    void stop() throws Exception {
        if (midlet.gameCanvas != null) {
            set(midlet.gameCanvas, "running", false);
        }
    }

    void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** What the program prints while action runs (SmsSender prints each message it sends). */
    static String console(Callable<Object> action) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        System.setOut(new PrintStream(text, true));
        try {
            action.call();
            Thread.sleep(200);
        } finally {
            System.setOut(out);
        }
        return text.toString();
    }

    static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner, value);
    }

    private static Field field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
