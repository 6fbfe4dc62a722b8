/*
 * Describes one sprite sheet read from a binary resource: an image file name, the SourceRect
 * frames, and optional palette bytes patched into the PNG. load opens the resource named by prefix
 * plus index and parses it. getImage then builds the image on first request and caches it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class SpriteSheet {
   public String imageName;
   public Image image;
   public SourceRect[] frames;
   public int paletteOffset;
   public byte[] paletteData;
   public static Class loaderClass;

   private SpriteSheet(DataInputStream stream) {
      this.readData(stream);
   }

   /**
    * Stream order is a UTF image name, a short frame count, that many SourceRects, then a boolean;
    * if true, an int offset, an int length and that many palette bytes follow. An IOException is
    * printed, leaving only the fields read so far set.
    */
   private void readData(DataInputStream stream) {
      try {
         this.imageName = stream.readUTF();
         this.frames = new SourceRect[stream.readShort()];

         for(int i = 0; i < this.frames.length; ++i) {
            this.frames[i] = new SourceRect(stream);
         }

         if(stream.readBoolean()) {
            this.paletteOffset = stream.readInt();
            this.paletteData = new byte[stream.readInt()];

            for(int i = 0; i < this.paletteData.length; ++i) {
               this.paletteData[i] = stream.readByte();
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * Builds the image once from /images/man/ plus imageName, patching the file at paletteOffset
    * first when palette data exists. On an IOException it prints a message and returns null, and
    * the next call tries again.
    */
   public final Image getImage() {
      try {
         if(this.image == null) {
            if(this.paletteData == null) {
               this.image = Image.createImage("/images/man/" + this.imageName);
            } else {
               PngPatcher patcher = new PngPatcher();
               patcher.patchResource("/images/man/" + this.imageName, this.paletteOffset, this.paletteData);
               this.image = patcher.buildImage();
            }
         }
      } catch (IOException e) {
         System.out.println(this.imageName + " 圖片找不到");
      }

      return this.image;
   }

   /**
    * For example, prefix "/file/x/" and index 3 read resource "/file/x/3". A missing resource
    * prints the index and returns null.
    */
   public static SpriteSheet load(int index, String prefix) {
      InputStream input;
      if((input = (loaderClass == null?(loaderClass = loadClass("unnamed.SpriteSheet")):loaderClass).getResourceAsStream(prefix + index)) != null) {
         DataInputStream stream = new DataInputStream(input);
         SpriteSheet sheet = new SpriteSheet(stream);

         try {
            stream.close();
         } catch (Exception e) {
            e.printStackTrace();
         }

         return sheet;
      } else {
         System.out.println("imagecontent error " + index);
         return null;
      }
   }

   private static Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
