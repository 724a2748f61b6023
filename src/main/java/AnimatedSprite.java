import javax.microedition.lcdui.game.Sprite;

final class AnimatedSprite
{

 /**
  * The kind is given by whoever creates the sprite.
  */
 public Sprite sprite;
 public int kind;
 public boolean free;
 public int posX;
 public int posY;

 public AnimatedSprite(Sprite sprite, int kind)
 {
  this.sprite = sprite;
  this.kind = kind;
 }
}
