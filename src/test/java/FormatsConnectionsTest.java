/*
 * Builds the three BaseConnection kinds, each on its own in-memory H2 database, and checks that
 * each comes up connected with autocommit off.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** JDBC connections. */
public class FormatsConnectionsTest {

	// The URL prefix and suffix are hidden (empty) here, so the name given is the whole URL.
	@Test
	public void connectionsOpenWithAutocommitOff() throws Exception {
		BaseConnection[] all = { new DatabaseConnection("jdbc:h2:mem:formatsA"),
				new DatabaseConnection2(true, "jdbc:h2:mem:formatsB"), new JdbcConnection("jdbc:h2:mem:formatsC") };
		for (BaseConnection c : all) {
			assertTrue(c.connected);
			assertFalse(c.connection.getAutoCommit());
			c.connection.close();
		}
		assertEquals("jdbc:h2:mem:formatsC", all[2].databaseName);
	}

	@Test
	public void jdbcConnectionRethrowsAFailure() {
		// A name that is not a JDBC URL makes the constructor throw instead of leaving an
		// unconnected object.
		assertThrows(Exception.class, () -> new JdbcConnection("no database"));
	}
}
