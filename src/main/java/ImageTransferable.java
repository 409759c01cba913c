/*
 * Clipboard transfer wrapper that offers one Image under the image flavor only. A request in any
 * other flavor fails with UnsupportedFlavorException. An image request with no image held also
 * fails that way when GlobalState.level is zero. Listing the flavors raises the shared
 * GlobalState.level by one when AppContext2.counter is nonzero, so isDataFlavorSupported reads the
 * level before making that call.
 */
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

class ImageTransferable implements Transferable
{
    Image image;
    final Callback owner;

    public ImageTransferable(Callback owner, Image image) {this.owner = owner; this.image = image;}

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
    {
        if (flavor.equals(DataFlavor.imageFlavor))
        {
            Image current = this.image;
            // With a nonzero level the held image is returned even when it is null.
            if (GlobalState.level != 0) { return current; }
            if (current != null) { return this.image; }
        }
        throw new UnsupportedFlavorException(flavor);
    }

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        int level = GlobalState.level;
        DataFlavor[] flavors = {DataFlavor.imageFlavor};
        if (AppContext2.counter != 0) { GlobalState.level = level + 1; }
        return flavors;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        int level = GlobalState.level;
        // This call may increment GlobalState.level, which is why the level was captured just
        // before it.
        DataFlavor[] flavors = this.getTransferDataFlavors();

        for (int i = 0; i < flavors.length; i++)
        {
          if (flavor.equals(flavors[i]))  { return true; }  if (level != 0) {break;}
        }

        return false;
    }
}
