/*
 * Shared JDBC state kept as plain public fields; nothing here opens, checks or closes the
 * connection.
 */
import java.sql.Connection;

/**
 * Base of the JDBC connections: URL, database name and the open connection.
 */
public class BaseConnection {

	public Connection connection;
	public boolean connected;
	public String url = "";
	public String urlPrefix = "";
	/** The database name; DatabaseConnection keeps it under {@code dbName}. */
	public String databaseName = "";
	public String dbName = "";
}
