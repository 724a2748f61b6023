/*
 * Full-screen canvas listing up to five high-score entries read from the midlet's scoreStore. Each
 * entry is split at its last space, and the text before the space is drawn on the left, the text
 * after it right-aligned in yellow. The title and the back hint follow langID, English for 0. A
 * key press is passed through KeyMapper, and a mapped value of -201 returns to the menu.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class HighScoreCanvas extends Canvas
{

 private Apache midlet;
 private String entry;

 public HighScoreCanvas(Apache midlet)
 {
  setFullScreenMode(true);
  this.midlet = midlet;

  entry = "0";
 }

 protected final void paint(Graphics g)
 {
  g.setColor(0x0); // black color
  g.fillRect(0, 0, getWidth(), getHeight());

  g.setColor(0xffffff); // white color
  g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
    Font.SIZE_LARGE));
  if(midlet.langID == 0)
   g.drawString("HIGH SCORE", getWidth() / 2, 20, Graphics.HCENTER
     | Graphics.BASELINE);
  else
   g.drawString("ĐIỂM CAO", getWidth() / 2, 20, Graphics.HCENTER
     | Graphics.BASELINE);
  g.setColor(0xffffff); // white color
  g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
    Font.SIZE_SMALL));
  // Reads record IDs 1 to 5 and stops at the first null. getRecord returns null once i exceeds the
  // stored count.
  for (int i = 1; i <= 5; i++)
  {
   try
   {
    entry = midlet.scoreStore.getRecord(i);
   }
   catch (RecordStoreNotOpenException e1)
   {
    e1.printStackTrace();
   }
   if (entry == null)
    break;
   g.setColor(0xff0000); // red color
   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
     Font.SIZE_SMALL));
   // Rows start at y=50 and are 20 pixels apart, so row 3 is drawn at y=90.
   g.drawString(i + ". ", 10, 50 + (i - 1) * 20, Graphics.TOP | Graphics.LEFT);
   // pos ends at the last space. For "AN 120" pos is 2, giving "AN" on the left and "120" on the
   // right.
   int pos = -1;
   for (int j = 0; j <= entry.length() - 1; j++)
   {
    if (entry.charAt(j) == ' ')
     pos = j;
   }
   g.drawString(entry.substring(0, pos) + " ", 30, 50 + (i - 1) * 20,
     Graphics.TOP | Graphics.LEFT);
   g.setColor(0xffff00); // yellow color
   g.drawString(entry.substring(pos + 1, entry.length()), getWidth() - 10,
     50 + (i - 1) * 20, Graphics.TOP | Graphics.RIGHT);
  }
  g.setColor(0xffffff); // white color
  if(midlet.langID == 0)
      g.drawString("Back", 10, getHeight() - 5, Graphics.BOTTOM | Graphics.LEFT);
   else
       g.drawString("Quay lại", 10, getHeight() - 5, Graphics.BOTTOM | Graphics.LEFT);
  // Requests a collection after each paint to free the strings built for the rows.
  Runtime.getRuntime().gc();
 }

 protected final void keyPressed(int keyCode)
 {
  try
  {
   System.out.println(keyCode);
   Runtime.getRuntime().gc();
   // mapKey turns the device key code into a value, and only -201 is handled; every other key is
   // ignored.
   switch (KeyMapper.getInstance().mapKey(keyCode))
   {
   case -201 :
    midlet.sunnetMenu();
    break;
   default :
    break;
   }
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
