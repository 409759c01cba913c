import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StepsSolverTest {

    /** J143-J145: a run does not change the user's iteration count (the extra pass is counted locally). */
    @Test
    void solversKeepTheirIterationSetting() throws Exception {
        Project.getInstance().clearData();
        RouteSolver route = new RouteSolver();
        PathOptimizer path = new PathOptimizer();
        ParticleSwarm swarm = new ParticleSwarm();
        for (int run = 0; run < 2; run++) {
            route.done = path.done = swarm.done = false;
            StepsExportTest.run(route);
            StepsExportTest.run(path);
            StepsExportTest.run(swarm);
        }
        assertEquals(10, route.iterations);
        assertEquals(10, path.iterations);
        assertEquals(10, swarm.iterations);
        assertTrue(route.done && path.done && swarm.done);
    }
}
