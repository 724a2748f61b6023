import javax.microedition.lcdui.game.Sprite;

final class AnimatedSprite
{

 /**
  * The index is given by whoever creates the sprite.
  */
 public Sprite sprite;
 public int index;
 public boolean visible;
 public int posX;
 public int posY;

 public AnimatedSprite(Sprite sprite, int index)
 {
  this.sprite = sprite;
  this.index = index;
 }
}
