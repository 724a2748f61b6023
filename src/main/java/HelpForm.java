/*
 * Shows a help text form with one back command. The text and the command label come from the
 * midlet's langID, and back returns to the menu through sunnetMenu.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.MediaException;

public final class HelpForm extends Form implements CommandListener
{
 private Apache midlet;
 private Command backCommand;
 private StringItem helpText;

 public HelpForm(Apache midlet)
 {
  // A null title gives a form with no title.
  super(null);
  // The label starts in Vietnamese, and langID 0 replaces it with an English one.
  backCommand = new Command("Trở về", Command.BACK, 0);
  this.midlet = midlet;
  if(midlet.langID == 0)
      backCommand = new Command("Back", Command.BACK, 0);
  helpText = new StringItem(null, "");
  if(this.midlet.langID == 1)
     helpText.setText("Sử dụng phím trên dưới trái phải để điều khiển máy bay.\r\nSử dụng nút giữa để bắn đạn.\r\nNút 0 để bắn tự động.\r\nNút 1 để bắn.\r\nTrò chơi kết thúc khi hết mạng hoặc qua các cửa.\r\nHãy cố gắng vượt qua các cửa! Chúc may mắn !");
  else
      helpText.setText("Press UP DOWN LEFT RIGHT to control the helicopter.\r\nPress FIRE to fire.\r\nPress 0 to fire automaticlly.\r\nPress 1 to fire cartridges.\r\nGame over when your life is 0 or overcome all levels.\r\nTry to do your best! Good luck!");
  this.append(helpText);
  this.addCommand(backCommand);
  this.setCommandListener(this);
 }

 public final void commandAction(Command c, Displayable d)
 {
  // The test is by identity, so only the reassigned backCommand instance, the one added to the
  // form, triggers the return.
  if (c == backCommand)
  {
   try
   {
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
   // Asks for a collection after leaving this screen, since the form is no longer shown.
   Runtime.getRuntime().gc();
  }
 }
}
