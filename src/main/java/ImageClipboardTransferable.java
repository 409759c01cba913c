/*
 * Clipboard payload that offers one Image under DataFlavor.imageFlavor for ClipboardPanel.
 * getTransferData returns the stored image for that flavor and throws UnsupportedFlavorException
 * for any other flavor, or when the image is null and ClipboardPanel.override is off. Reading the
 * flavor list flips the shared ClipboardPanel.override flag whenever Counters.tick is nonzero.
 * isDataFlavorSupported reads that flag before it fetches the list, so the flip only affects later
 * calls.
 */
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

class ImageClipboardTransferable implements Transferable {
   Image image;
   final ClipboardPanel owner;

   public ImageClipboardTransferable(ClipboardPanel owner, Image image) {
      this.owner = owner;
      this.image = image;
   }

   @Override
   public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
      boolean override = ClipboardPanel.override;

      try {
         if (flavor.equals(DataFlavor.imageFlavor)) {
            try {
               // A null image is returned only when override is on; otherwise control falls
               // through to the exception.
               if (override || this.image != null) {
                  return this.image;
               }
            } catch (RuntimeException e) {
               throw e;
            }
         }

         throw new UnsupportedFlavorException(flavor);
      } catch (UnsupportedFlavorException e) {
         throw e;
      }
   }

   @Override
   public DataFlavor[] getTransferDataFlavors() {
      boolean override = ClipboardPanel.override;
      // A new one-element array is built on every call.
      DataFlavor[] flavors = new DataFlavor[]{DataFlavor.imageFlavor};
      if (Counters.tick != 0) {
         ClipboardPanel.override = !override;
      }

      return flavors;
   }

   @Override
   public boolean isDataFlavorSupported(DataFlavor flavor) {
      boolean override = ClipboardPanel.override;
      DataFlavor[] flavors = this.getTransferDataFlavors();

      for(int index = 0; index < flavors.length; ++index) {
         boolean matches = flavor.equals(flavors[index]);
         if (override) {
            return matches;
         }

         if (override) {
            return matches;
         }

         // With a single listed flavor the loop runs once, so the result is whether the flavor
         // equals imageFlavor.
         if (matches) {
            return true;
         }

         if (override) {
            Counters.tick = Counters.tick + 1;
            break;
         }
      }

      return false;
   }
}
