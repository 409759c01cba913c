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
        for (int run = 0; run < 2; run++) {
            route.done = path.done = false;
            StepsExportTest.run(route);
            StepsExportTest.run(path);
        }
        assertEquals(10, route.iterations);
        assertEquals(10, path.iterations);
        assertTrue(route.done && path.done);
    }
}
