/*
 * Holds the settings for one database connection: an id, a driver, a URL, a password and a user
 * id. Each larger constructor chains to the next smaller one and then sets its one extra field.
 * isValid checks that the required fields are present, and toString builds a readable summary
 * without the password.
 */
package gov.ralritia.isu.gtv.model;

import gov.ralritia.isu.gtv.util.ApplicationUtil;

import java.io.Serializable;

/**
 * POJO for the connection objects
 */
public class DBConnectionModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String connectionId;
	private String databaseDriver;
	private String databaseUrl;
	private String databasePassword;
	private String databaseUserId;

	public DBConnectionModel() {
		// no-arg
	}

	/**
	 * Leaves connectionId and databaseDriver null; use the setters or a larger constructor to fill
	 * them.
	 */
	public DBConnectionModel(String databaseUrl, String databasePassword, String databaseUserId) {
		this();
		this.databaseUrl = databaseUrl;
		this.databasePassword = databasePassword;
		this.databaseUserId = databaseUserId;
	}

	public DBConnectionModel(String databaseDriver, String databaseUrl, String databasePassword, String databaseUserId) {
		this(databaseUrl, databasePassword, databaseUserId);
		this.databaseDriver = databaseDriver;
	}

	/**
	 * The chain runs 5 → 4 → 3 → no-arg, so the id is set last, after the other four fields.
	 */
	public DBConnectionModel(String connectionId, String databaseDriver, String databaseUrl, String databasePassword,
			String databaseUserId) {
		this(databaseDriver, databaseUrl, databasePassword, databaseUserId);
		this.connectionId = connectionId;
	}

	public boolean isValid() {
		// a valid connection contains values for every field except the driver
		return !ApplicationUtil.isNullOrEmpty(connectionId) && !ApplicationUtil.isNullOrEmpty(databaseUrl)
				&& !ApplicationUtil.isNullOrEmpty(databasePassword) && !ApplicationUtil.isNullOrEmpty(databaseUserId);
	}

	@Override
	public String toString() {
		// Null fields print as an empty value, and the ", " after the id, driver and password
		// appears only when that field is non-null. The password never appears: when it is set,
		// the text "(Value not printed)" takes its place. For example, url "u", password "p" and
		// user "x" with a null id and driver give "DBConnectionModel
		// [connectionId=databaseDriver=databaseUrl=u, databasePassword=(Value not printed),
		// databaseUserId=x]".
		return "DBConnectionModel [connectionId=" + (null != connectionId ? connectionId + ", " : "")
				+ "databaseDriver=" + (null != databaseDriver ? databaseDriver + ", " : "") + "databaseUrl="
				+ (null != databaseUrl ? databaseUrl : "") + ", databasePassword="
				+ (null != databasePassword ? "(Value not printed)" + ", " : "") + "databaseUserId="
				+ (null != databaseUserId ? databaseUserId : "") + "]";
	}

	public String getConnectionId() {
		return connectionId;
	}

	public void setConnectionId(String connectionId) {
		this.connectionId = connectionId;
	}

	public String getDatabaseDriver() {
		return databaseDriver;
	}

	public void setDatabaseDriver(String databasedriver) {
		this.databaseDriver = databasedriver;
	}

	public String getDatabaseUrl() {
		return databaseUrl;
	}

	public void setDatabaseUrl(String databaseUrl) {
		this.databaseUrl = databaseUrl;
	}

	public String getDatabasePassword() {
		return databasePassword;
	}

	public void setDatabasePassword(String databasePassword) {
		this.databasePassword = databasePassword;
	}

	public String getDatabaseUserId() {
		return databaseUserId;
	}

	public void setDatabaseUserId(String databaseUserId) {
		this.databaseUserId = databaseUserId;
	}

}
