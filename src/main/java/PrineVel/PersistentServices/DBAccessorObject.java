/*
 * Wraps one named SQL text and classifies it by its first whitespace-separated token as a plain
 * statement or a stored-procedure call, then prepares the matching JDBC statement when first
 * asked. The constructor sets the classification and the isUpdate flag once. getStmtHandle
 * prepares on the given connection lazily and caches the result, which setStmtHandle can replace.
 * The static isUpdate and isCallStatement apply their own first-token tests to any SQL text.
 */
package PrineVel.PersistentServices;

import PrineVel.Exceptions.DBAccessorObjectException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.StringTokenizer;

public class DBAccessorObject {

	public static final String copyrights1 = "Licensed Material - Property of Sample Vendor. Integration Adapters. All Rights Reserved.";
	public static final String copyrights = "Licensed Material - Property of Sample Vendor. Integration Servers. All Rights Reserved.";

	private String name;
	private String accessor; // sql string
	private boolean isUpdate;
	private java.util.Date accessorRegistrationDate;
	private Connection conHdl;
	private boolean isStatement; // could be a select, update, delete or insert statement
	private boolean isStoredProc; // this can be a call to a stored procedure.

	public static final String SELECT_STRING    = "select";
	public static final String CALL_STRING      = "{call";
	public static final String CALL_STRING_WITH_RETURN = "?";

	private PreparedStatement stmtHandle;

	/** Object for dealing with persisent JDBC accessor statements. */
	public DBAccessorObject(String name, String statement, java.sql.Connection conHdl, java.util.Date dateReg)
          throws DBAccessorObjectException {
	    isUpdate = false; // the default
	    accessorRegistrationDate = null;
	    isStatement = false; // could be a select, update, delete or insert statement
	    isStoredProc = false; // this can be a call to a stored procedure.
	    this.name        = name;
	    this.accessor    = statement;
	    this.conHdl      = conHdl;
	    this.stmtHandle = null;
	    isUpdate = isUpdate(this.accessor);
	    setAccessorRegistrationDate(dateReg);

	    // The classification ignores case. Text that starts with any other word, such as merge,
	    // sets neither flag, so getStmtHandle returns null for it. An empty or all-blank statement
	    // makes nextToken throw NoSuchElementException.
	    StringTokenizer tokenizer = new StringTokenizer(accessor);
	    String command = null;
	    command = tokenizer.nextToken();

		// for plain statements...
	    if (command.equalsIgnoreCase("select") ||
	        command.equalsIgnoreCase("update") ||
	        command.equalsIgnoreCase("delete") ||
	        command.equalsIgnoreCase("insert")) {

	        isStatement = true;
	    }
	    // for stored procs...
	    else if ((command.equalsIgnoreCase("{call") ||
				  command.equalsIgnoreCase("{") ||
				  command.equalsIgnoreCase("?") ||
				  command.equalsIgnoreCase("?="))) {

	        isStoredProc = true;
	    }
	}

	public String getName () {
		return this.name;
	}

	public String getAccessor () {
		return this.accessor;
	}

	public PreparedStatement getStmtHandle () throws SQLException
	{
	    // A cached handle wins, so a statement is prepared at most once per accessor until
	    // setStmtHandle replaces it; closing the handle elsewhere leaves this field set.
	    if (this.stmtHandle != null) // for reuse of statements
	    {
	        return this.stmtHandle;
	    }

	    if (isStatement) { // could be a select, update, delete or insert statement
	        this.stmtHandle = conHdl.prepareStatement(this.accessor);
	    }
	    else if (isStoredProc) { // this can be a call to a stored procedure.
	        // prepareCall yields a CallableStatement, and isStoredProcedureCall tests for that
	        // first.
	        this.stmtHandle = conHdl.prepareCall(this.accessor);
	    }
	    return this.stmtHandle;
	}

	public void setStmtHandle(PreparedStatement aStmtHandle)
	{
	    this.stmtHandle = aStmtHandle;
	}

	public boolean isUpdate()
	{
	    return this.isUpdate;
	}

	/**
	 * Returns true unless the first token is select, {call, {, ? or ?=. So "insert into t values
	 * (?)" gives true and "SELECT * FROM t" gives false. {call must stand apart from the procedure
	 * name, because tokens split only on whitespace.
	 */
	public static boolean isUpdate(String accessor) {

		StringTokenizer tokenizer = new StringTokenizer(accessor);
		String command = null;
		command = tokenizer.nextToken();

		return ((command != null) &&
				!command.equalsIgnoreCase(SELECT_STRING) &&
				!command.equalsIgnoreCase(CALL_STRING) &&
				!command.equals("{") && !command.equals("?") && !command.equals("?="));
	}

	public boolean isStoredProcedureCall()
	{
	    // The text test is narrower and serves as the fallback. "{ ?= call p(?) }" starts with
	    // "{", which isCallStatement rejects, yet once getStmtHandle has prepared it through
	    // prepareCall this check returns true.
	    if (this.stmtHandle instanceof CallableStatement) {
	        return true;
	    }

	    return isCallStatement(accessor);
	}

	public static boolean isCallStatement (String accessor) {
		StringTokenizer tokenizer = new StringTokenizer(accessor);
		String command = null;

		command = tokenizer.nextToken();

		return ((command != null) &&
				(command.equalsIgnoreCase(CALL_STRING) || command.equalsIgnoreCase(CALL_STRING_WITH_RETURN)));
	}

	public Date getAccessorRegistrationDate() {
		return accessorRegistrationDate;
	}

	public void setAccessorRegistrationDate(Date accessorRegistrationDate) {
		this.accessorRegistrationDate = accessorRegistrationDate;
	}
}
