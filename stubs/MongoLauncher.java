// Stand-in server: starts the served in-memory MongoDB server (de.bwaldvogel:mongo-java-server) on
// localhost:27017, for running BenchmarkMenu by hand; the tests start the same server themselves.
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoLauncher {

    public static void main(String[] args) throws InterruptedException {
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("localhost", 27017);
        System.out.println("in-memory MongoDB on localhost:27017");
        Thread.currentThread().join();
    }
}
