/*
 * Checks that ProfileBuilder samples a display node every spacing up to maxTime and writes it as a
 * SEG-Y trace to the file the user picks. The check reads fixed byte offsets back from that file.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class StepsProfileTest {

    /** J140: each display node's slowness is resampled onto t = i * spacing and written as one trace. */
    @Test
    void profileBuilderResamplesEveryNode() throws Exception {
        Path file = Files.createTempFile("profile", ".sgy");
        AppContext2.getInstance().getDisplay().setCube(new float[] { 0, 10, 20 },
                new float[][][] { { { 100, 200, 400 } } }, new float[][][] { { { 1, 2, 3 } } },
                new float[][] { { 1500 } }, 0, 0, 25, 25);
        ProfileBuilder step = new ProfileBuilder();
        step.maxTime = 20;
        step.spacing = 5;
        step.clipped = true;
        // the output file is the one the user picks
        StepsInputsTest.run(step, file.toFile());
        assertTrue(!step.failed);
        ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(file));
        // A 3600-byte file header, one 240-byte trace header and four 4-byte samples. The samples
        // are at times 0, 5, 10 and 15, because spacing 5 stops short of maxTime 20.
        assertEquals(3600 + 240 + 4 * 4, data.capacity());
        // In the binary header, bytes 3216 and 3220 hold the sample interval in microseconds (5 ms
        // = 5000) and the number of samples per trace.
        assertEquals(5000, data.getShort(3216));
        assertEquals(4, data.getShort(3220));
        // the three header fields share one hidden name: the last value set (the velocity) is written
        assertEquals(1500, data.getInt(3600 + 228));
        float[] samples = new float[4];
        for (int i = 0; i < 4; i++) {
            samples[i] = data.getFloat(3600 + 240 + 4 * i);
        }
        // The samples lie halfway between the node values 1, 2 and 3: t = 5 gives 1.5 and t = 15
        // gives 2.5.
        assertArrayEquals(new float[] { 1f, 1.5f, 2f, 2.5f }, samples);
        Files.delete(file);
    }
}
