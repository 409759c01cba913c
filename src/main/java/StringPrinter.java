/*
 * Adapts the MongoDB Block callback so that each String it receives is printed to standard output
 * on its own line.
 */
import com.mongodb.Block;

class StringPrinter implements Block<String> {

   StringPrinter(BenchmarkMenu outer) {
      this.outer = outer;
   }

   public void printLine(String line) {
      System.out.println(line);
   }

   @Override
   public void apply(String line) {
      printLine(line);
   }

   final BenchmarkMenu outer;
}
