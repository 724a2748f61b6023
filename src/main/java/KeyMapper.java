/**
 * Turns the phone's key codes into the action codes the screens switch on: the direction keys to
 * 221..224, select to 225, the soft keys to -201 and -202 and the digits to 200..209.
 */
final class KeyMapper
{

    /**
     * Created on first use; later calls return the same one.
     */
    private static KeyMapper instance;

    private KeyMapper()
    {
    }

    public static KeyMapper getInstance()
    {
        if (instance == null)
        {
            instance = new KeyMapper();
        }
        return instance;
    }

    /**
     * Any code without an action is returned as it is.
     */
    public final int mapKey(int keyCode)
    {
        switch (keyCode)
        {
            // -1 and -2 give 221 and 222, which the lists treat as up and down.
            case -1:
                return 221;
            case -2:
                return 222;
            case -3:
                return 223;
            case -4:
                return 224;
            case -5:
                return 225;
            case -6:
                return -201;
            case -7:
                return -202;
            default:
                // A digit's key code is its character, 48..57, so key '5' maps to 205.
                if (keyCode >= '0' && keyCode <= '9')
                {
                    return 200 + keyCode - '0';
                }
                return keyCode;
        }
    }
}
