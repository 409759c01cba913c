/**
 * Opens the application's main frame with a PlotApp panel placed in a BorderLayout content pane,
 * sized to 1100 by 950 pixels, centred on screen and titled from TEXT[1].
 */
public class MainWindow extends javax.swing.JFrame {

    protected PlotApp content;

    private static final String[] TEXT = {
            decode(""),
            decode("")
    };

    // stored strings are XOR-masked with a repeating five-value key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 60;
                    break;
                default:
                    mask = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
	
    public MainWindow() {
        // Any exception is reported, which can leave the frame only partly set up.
        try {
            this.content = new PlotApp(); 
            this.getContentPane().setLayout(new java.awt.BorderLayout());
            // TEXT[0] is the BorderLayout constraint, so it must be a region name that
            // BorderLayout accepts, or add throws IllegalArgumentException.
            this.getContentPane().add(this.content, TEXT[0]);
            this.setSize(1100, 950);
            // A null reference centres the frame on the screen, and this call must follow setSize
            // because the centring uses the current size.
            this.setLocationRelativeTo(null);
            this.setTitle(TEXT[1]);
            // Closing this frame ends the whole process.
            this.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }
}
