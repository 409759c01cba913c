/*
 * Saves a grid to a binary file in one fixed layout. The layout is an 8-byte magic and version
 * header, then the int and double field counts, then the int and double field blocks, then four
 * float volumes and three float planes. One little-endian ByteBuffer, sized for a single volume,
 * is reused for every block. Each block is written into the buffer from offset 0, and only that
 * filled prefix is sent to the stream. Failures are printed and rethrown, and the stream is closed
 * if it was opened.
 */
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GridFileWriter 
{
    /**
     * Decoded strings: index 1 is the file open mode and index 0 is the message for grids that are
     * too large.
     */
    private static final String[] STRINGS;

    // string table, XOR-decoded when the class is loaded
    static
    {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int n=0; n<encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int i=0; i<chars.length; i++)
            {
                int mask;
                // The key cycles by character position, so characters 0, 5, 10… share one mask;
                // XOR with the same key twice restores the input.
                switch (i % 5)
                {
                    case 0: mask = 108; break;
                    case 1: mask = 59; break;
                    case 2: mask = 119; break;
                    case 3: mask = 95; break;
                    default: mask = 93; break;
                }
                chars[i] = (char)(chars[i] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    /**
     * Packs the volume with i varying fastest, then j, then k, so element [i][j][k] lands at 4*(i
     * + nx*(j + ny*k)). For example, with nx=2 and ny=3, element [1][2][0] goes to byte 20. The
     * buffer must be array-backed and hold at least 4*nx*ny*nz bytes.
     */
    protected static void writeFloatVolume(RandomAccessFile stream, float[][][] data, ByteBuffer buffer, int nodeCountX, int nodeCountY, int nodeCountZ) throws Exception
    {
        try
        {
            int pos = 0;
            for (int k=0; k<nodeCountZ; k++)
            {
                for (int j=0; j<nodeCountY; j++)
                {
                    for (int i=0; i<nodeCountX; i++)
                    {
                        float f = data[i][j][k];
                        // An absolute put leaves the buffer position alone, so pos alone tracks
                        // the offset and the buffer can be reused without being reset.
                        buffer.putFloat(pos, f);
                        pos += 4;
                    }
                }
            }
            stream.write(buffer.array(), 0, pos);
        }
        catch(Exception v)
        {
            v.printStackTrace();
            throw v;
        }
    }
    
    /**
     * Same layout as the volume writer with k removed: [i][j] goes to 4*(i + nx*j), and it needs
     * 4*nx*ny bytes.
     */
    protected static void writeFloatPlane(RandomAccessFile stream, float[][] data, ByteBuffer buffer, int nodeCountX, int nodeCountY) throws Exception
    {
        try
        {
            int pos = 0;
            for (int j=0; j<nodeCountY; j++)
            {
                for (int i=0; i<nodeCountX; i++)
                {
                    float f = data[i][j];
                    buffer.putFloat(pos, f);
                    pos += 4;
                }
            }
            stream.write(buffer.array(), 0, pos);
        }
        catch(Exception v)
        {
            v.printStackTrace();
            throw v;
        }
    }
    
    public static void saveGrid(Grid grid, String filename) throws Exception
    {
        RandomAccessFile stream = null;
        try
        {
            stream = new RandomAccessFile(filename, STRINGS[1]);
            
            int nodeCountX = grid.getNodeCountX();
            int nodeCountY = grid.getNodeCountY();
            int nodeCountZ = grid.getNodeCountZ();
            int size;
            // The product is taken in long so it cannot wrap: 2000*2000*1000 = 4e9 would overflow
            // an int.
            long n = (long)(nodeCountX)*(nodeCountY)*(nodeCountZ);
            // Below 500,000,000 nodes, 4*n is at most 1,999,999,996, so it fits the int capacity
            // that ByteBuffer.allocate takes.
            if (n<500000000L)
            {
                size = (int) (4*n);
            }
            else if (n==500000000)
            {
                // Exactly 500,000,000 nodes gives 2,000,000,000 bytes; any larger count throws.
                size = 2000000000;
            }
            else 
            {
                throw new Exception(STRINGS[0]);
            }
            ByteBuffer buffer = ByteBuffer.allocate(size);
            // The order applies to every later put, so all ints, doubles and floats in the file
            // are little-endian.
            buffer.order(ByteOrder.LITTLE_ENDIAN);
        
            int magic = 2003004;
            buffer.putInt(0, magic);
            int version = 1000;
            buffer.putInt(4, version);
            stream.write(buffer.array(), 0, 8);
        
            // version is the constant set above, so this branch is always taken.
            if (version==1000)
            {
                // Counts come from the ordinals of the Total constants, which tell a reader how
                // long the next two blocks are.
                buffer.putInt(0, GridIntField.gdi_Total.ordinal());
                buffer.putInt(4, GridDoubleField.gdd_Total.ordinal());
                stream.write(buffer.array(), 0, 8);

                // Each int field sits at 4 times its enum ordinal, and the block written is
                // 4*gdi_Total bytes.
                buffer.putInt(4*GridIntField.gdi_NodeCountX.ordinal(), nodeCountX);
                buffer.putInt(4*GridIntField.gdi_NodeCountY.ordinal(), nodeCountY);
                buffer.putInt(4*GridIntField.gdi_NodeCountZ.ordinal(), nodeCountZ);
                // 4 and 3 match the number of writeFloatVolume and writeFloatPlane calls below.
                buffer.putInt(4*GridIntField.gdi_VolumeCount.ordinal(), 4);
                buffer.putInt(4*GridIntField.gdi_MembraneCount.ordinal(), 3);
                stream.write(buffer.array(), 0, 4*GridIntField.gdi_Total.ordinal());

                buffer.putDouble(8*GridDoubleField.gdd_OriginX.ordinal(), grid.getOriginX());
                buffer.putDouble(8*GridDoubleField.gdd_OriginY.ordinal(), grid.getOriginY());
                buffer.putDouble(8*GridDoubleField.gdd_OriginZ.ordinal(), grid.getOriginZ());
                // X and Y both take getNodeSpacing; only Z has its own getter.
                buffer.putDouble(8*GridDoubleField.gdd_NodeSpacingX.ordinal(), grid.getNodeSpacing());
                buffer.putDouble(8*GridDoubleField.gdd_NodeSpacingY.ordinal(), grid.getNodeSpacing());
                buffer.putDouble(8*GridDoubleField.gdd_NodeSpacingZ.ordinal(), grid.getNodeSpacingZ());
                buffer.putDouble(8*GridDoubleField.gdd_Angle.ordinal(), grid.getAngle());
                stream.write(buffer.array(), 0, 8*GridDoubleField.gdd_Total.ordinal());

                writeFloatVolume(stream, grid.getFirstVolume(), buffer, nodeCountX, nodeCountY, nodeCountZ);
                writeFloatVolume(stream, grid.getSecondVolume(), buffer, nodeCountX, nodeCountY, nodeCountZ);
                writeFloatVolume(stream, grid.getThirdVolume(), buffer, nodeCountX, nodeCountY, nodeCountZ);
                writeFloatVolume(stream, grid.getFourthVolume(), buffer, nodeCountX, nodeCountY, nodeCountZ);

                writeFloatPlane(stream, grid.getFirstMembrane(), buffer, nodeCountX, nodeCountY);
                writeFloatPlane(stream, grid.getSecondMembrane(), buffer, nodeCountX, nodeCountY);
                writeFloatPlane(stream, grid.getThirdMembrane(), buffer, nodeCountX, nodeCountY);
            }
            
            stream.close();
            
            // Dropping the only reference to the large buffer before System.gc lets it be
            // reclaimed.
            buffer = null;
            System.gc();
        }
        catch(Exception v)
        {
            v.printStackTrace();
            // stream is still null if the open itself failed, so close is skipped in that case.
            if (stream != null) stream.close();
            throw v;
        }
    }

}
