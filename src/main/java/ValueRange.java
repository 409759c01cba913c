import java.util.ArrayList;

// גבולות ערך קיצון
public class ValueRange {
        public double maximum; // ערך עליון
        public double minimum; // ערך תחתון
        public int count = 0; // מספר
        public int index = 0; // מקום
        public String label; // תווית של פריט
        public ArrayList<RangeItem> items = new ArrayList<>(); // פריטים בתחום
    }
