/** Thread that runs one Particle of ParticleSwarm. */
public class Worker extends WorkerThread {
    public Worker(ParticleSwarm owner, Particle particle) {
        // Passes the owner and the particle on to WorkerThread unchanged.
        super(owner, particle);
    }
}
