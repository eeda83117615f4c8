/*
 * Holds a data-store name, a user ID and a password, and checks whether another set of credentials
 * matches them.
 */
package PrineVel.PersistentServices;

public class AuthenticationInfo {

	public static final String copyrights1 = "Licensed Material - Property of Sample Vendor. Integration Adapters. All Rights Reserved.";
	public static final String copyrights = "Licensed Material - Property of Sample Vendor. Integration Servers. All Rights Reserved.";

	private String jdbcConnectionName = null;
	private String userName = null;
	private String password = null;

	public AuthenticationInfo(String name, String user, String pswd) {
		jdbcConnectionName = name;
		userName = user;
		password = pswd;
	}

	/**
	 * A match needs equal data-store names and equal user IDs, ignoring case, and equal passwords,
	 * compared with case. Two null passwords count as equal. A null on only one side fails: the
	 * caught NullPointerException handles a null candidate password, and equals(null) returns
	 * false when this one is null.
	 */
	public boolean authenticate(AuthenticationInfo candidate) {
		boolean passPswdTest = false;

		if (candidate.password == null && password == null)
			passPswdTest = true;
		else {
			try {
				if (candidate.password.equals(password))
					passPswdTest = true;
			} catch (java.lang.NullPointerException e) {
				// only one side has a password
				passPswdTest = false;
			}
		}

		return ((
				candidate.jdbcConnectionName.equalsIgnoreCase(jdbcConnectionName)) &&
				(candidate.userName.equalsIgnoreCase(userName)) &&
				(passPswdTest));
	}

	public String getDataStoreName() {
		return jdbcConnectionName;
	}

	public String getUserId() {
		return userName;
	}
	public String getPassword() {
		return password;
	}
}
