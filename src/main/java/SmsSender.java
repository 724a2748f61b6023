import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

public final class SmsSender implements Runnable, CommandListener
{
    
    private MessageConnection   _conn = null;
    private TextMessage         _txt  = null;
    private String              _num  = "";
    private String              _text = "";
    /** Run once the message has been sent; a failed send never runs it. */
    public Runnable             onSent = null;
    public SmsSender()
    {
    }
    
    public final void send(String num, String msg)
    {
        _num  = num;
        _text = msg;
        System.out.println("fullSMS: "+ _text);
        // Returns at once; the send completes, or fails, later on the new thread.
        new Thread(this).start();
    }
    
    public final void run() 
    {
        try
        {
            _conn  = (MessageConnection) Connector.open("sms://" + _num);
            _txt   = (TextMessage)_conn.newMessage(MessageConnection.TEXT_MESSAGE);
            _txt.setPayloadText(_text);
            _conn.send(_txt);
            // onSent runs on the sending thread, not the caller's.
            if (onSent != null) onSent.run();
        } 
        catch (Exception e) {}
        finally 
        {
            // The connection is closed in finally whether or not the send worked, and errors from
            // close are ignored.
            try 
            { _conn.close(); } 
            catch (Exception e) {}
        }
    }
    
    /**
     * Commands are ignored.
     */
    public final void commandAction(Command c, Displayable d)
    {
    }
}
