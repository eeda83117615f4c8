/*
 * Prints a text tree of the business object specs held in a repository reached over CORBA. main
 * reads dash options into static fields, binds to the engine named by -s and opens a repository
 * session. It then picks the specs to print: all of them, a plus-separated -b list, or names read
 * from a -f file. parseBusObjSpec prints each spec's name and resets the shared depth, and
 * parseBusObjSpecAttrs prints one line per attribute, recursing with -r into embedded object types
 * and using the static levelOfRecursion for tab indentation. Server errors end the run unless -i
 * is given.
 */
import PrideTia.ICxServerError;
import PrideTia.IEngineHelper;
import PrideTia.IEngineOperations;
import PrideTia.IReposBusObjSpec;
import PrideTia.IReposBusObjSpecAttrEnumOperations;
import PrideTia.IReposBusObjSpecAttrOperations;
import PrideTia.IReposBusObjSpecEnumOperations;
import PrideTia.IReposSession;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.StringTokenizer;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

public class boTree
{
	public static final String copyrights1 = "Licensed Material - Property of Examplecorp Examplecorp(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright Examplecorp 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Examplecorp.";
	public static final String copyrights = "Licensed Material - Property of Examplecorp Nimbus(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Examplecorp 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Examplecorp.";
	
	private static final String emptyString		=	"";
	private static final String tab				=	"\t";
	/**
	 * Line markers: "+--- " starts an attribute whose type is an embedded business object, and
	 * "|--- " starts an attribute of a simple type.
	 */
	private static final String nonLeafNode		=	"+--- ";
	private static final String leafNode		=	"|--- ";

	private static final String openBracket		=	"[";
	private static final String closeBracket	=	"]";
	private static final String openParan		=	"(";
	private static final String closeParan		=	")";

	private static final String LINE_SEPARATOR	=	System.getProperty("line.separator");

	/**
	 * Opened once in main and used by every later lookup, including the recursive ones.
	 */
	private static IReposSession	session			=	null;

	// used for indenting push and pop as we recursively descend...
	private static int levelOfRecursion			=	0;

	// switches
	private static boolean	recursive			=	false;
	/**
	 * Set by main: -t prints progress messages to standard error, -i makes server errors print and
	 * continue instead of exiting, and -f sets specFileSpecified, which overrides -b.
	 */
	private static boolean	tracing				=	false;
	private static boolean	ignoreAnyErrors		=	false;
	private static boolean	specFileSpecified	=	false;

	private static PrintWriter		printStream			=	new PrintWriter(System.out, true);

	/**
	 * Used when -s, -u or -p is absent; each option replaces its value with the text after its
	 * two-character flag, and a repeated option keeps its last value.
	 */
	private static String	serverName			=	"VALREDOR";
	private static String	userName			=	"admin";
	private static String	password			=	"null";

	/**
	 * Both stay null when neither -b nor -f is given, which selects every spec in the repository.
	 */
	private static String	specsToParse		=	null;
	private static String	specFileName		=	null;

	private static void copyright()
	{
		System.err.println("boTree (business object spec Tree generator)");
		System.err.println("(c) Copyright 2001 Nimbus Labs");
	}

	private static void usage()
	{
		copyright();

		System.err.println(LINE_SEPARATOR	+
							"Usage: boTree " +
							"-s<serverName> " +
							"[-r(ecursive)] " +
							"[-u<user>] " +
							"[-p<password>] " +
							"{[-b<boSpecName1>[+<boSpecName2>+...] | [-f<boSpecFileName>]} " +
							"[-i(gnoreAnyErrors)]" +
							LINE_SEPARATOR);
	}

	public static void main(String[] args)
	{
		IEngineOperations engine = null;
		// With no arguments at all, the usage text is printed and the process exits with status 1.
		switch (args.length)
		{
			case 0:
				// should have more than this
				usage();
				System.exit(1);
				break;
		}

		for (int cmdl = 0; cmdl < args.length; cmdl++)
		{
			// Arguments that don't start with a dash are skipped silently. An empty argument still
			// enters the switch and, like a lone "-", maps to a blank and falls through to the
			// usage exit.
			if (args[cmdl].isEmpty() || (args[cmdl]).charAt(0) == '-')
			{
				switch (args[cmdl].length() < 2 ? ' ' : args[cmdl].charAt(1))
				{
					case 'b':
						// A bare "-b" leaves an empty list, so the tokenizer yields no names and
						// no spec is printed.
						specsToParse = args[cmdl].substring(2);
						break;

					// The file name must be attached to the flag, as in -fspecs.txt; a bare -f
					// exits with status 1.
					case 'f':
						specFileSpecified = true;
						specFileName = args[cmdl].substring(2);
						if (specFileName.equals(emptyString))
						{
							System.out.println("Specify spec filename with -f option ");
							usage();
							System.exit(1);
						}
						break;

					case 's':
						serverName = args[cmdl].substring(2);
						break;

					case 'r':
						recursive = true;
						break;

					case 'u':
						userName = args[cmdl].substring(2);
						break;

					case 'p':
						password = args[cmdl].substring(2);
						break;

					case 'i':
						ignoreAnyErrors = true;
						break;

					case 't':
						tracing = true;
						break;

					default:
						usage();
						System.exit(1);
				}
			}
		}

		try
		{
			Properties props = new Properties();

			props.put("ORBbackCompat", "true");
			props.put("ORBsendBind", "true");
			props.put("vbroker.orb.enableNullString", "true");
			// Binds to the engine registered under serverName through a newly initialised ORB,
			// which is also given the raw command-line arguments.
			engine = IEngineHelper.bind(ORB.init(args, props), serverName);

			if (tracing)
			{
				System.err.println("Connect successful");
				System.err.println("Attempting to log into repository");
			}

			// A failed login surfaces as ICxServerError or SystemException and reaches the outer
			// handlers, which exit with status -1.
			session = engine.IgetRepositorySession(userName, password);

			if (tracing)
				System.err.println("Repository login successful");

			copyright();
			System.err.println();

			if (specsToParse != null && specFileSpecified)
			{
				System.err.println("Since the -b and -f options have both been specified, "
								+ "the -b option will be ignored.");
			}

			// header...
			printStream.println("----------------------------------------------");
			printStream.println("Nimbus Business Object Specification Tree");
			printStream.println("----------------------------------------------");

			IReposBusObjSpecEnumOperations		allSpecs			=	null;
			IReposBusObjSpec					sessionBOSpec		=	null;

			// With neither -b nor -f, every spec is walked. With -b alone, its list is walked. Any
			// -f reads the file instead and ignores -b.
			if (specsToParse == null && specFileSpecified == false)
			{
				allSpecs = session.IgetAllBusObjSpecs();

				while (allSpecs.IhasMoreElements())
				{
					printStream.println();
					sessionBOSpec = allSpecs.InextElement();
					parseBusObjSpec(sessionBOSpec);
				}
			}
			else if (specFileSpecified == false)
			{
				// just walk a couple specified specs
				StringTokenizer specsTokenized = new StringTokenizer(specsToParse, "+", false);

				while (specsTokenized.hasMoreTokens())
				{
					printStream.println();
					sessionBOSpec = session.IgetBusObjSpec(specsTokenized.nextToken());
					parseBusObjSpec(sessionBOSpec);
				}
			}
			else
			{
				try
				{
					FileReader specsFile = new FileReader(specFileName);
					BufferedReader specsFileReader = new BufferedReader(specsFile);
					// Each line, untrimmed, is passed as one spec name.
					for (String line = specsFileReader.readLine();
						 line != null;
						 line = specsFileReader.readLine())
					{
						printStream.println();
						sessionBOSpec = session.IgetBusObjSpec(line);
						parseBusObjSpec(sessionBOSpec);
					}
				}
				catch (FileNotFoundException fe)
				{
					System.err.println("Specified file " 
									+ specFileName 
									+ " was not found");
					System.exit(1);
				}
				catch (IOException io)
				{
					System.err.println("Error reading file " 
									+ specFileName);
					System.err.println(io.getLocalizedMessage());
					System.exit(1);
				}
			}
		}

		catch (SystemException se)
		{
			// CORBA-level failures, such as a server that can't be reached, land here. All three
			// handlers end the process with status -1.
			System.err.println(se);
			System.err.println("The server " + serverName + " is probably not running.");
			System.exit(-1);
		}
		catch (ICxServerError se)
		{
			System.err.println("Server error: " + se.IerrorMessage);
			System.exit(-1);
		}
		catch (Throwable se)
		{
			System.err.println("Server error: " + se.getMessage());
			se.printStackTrace();
			System.exit(-1);
		}

		// On success the tree output is flushed and the process exits with status 0.
		printStream.flush();
		System.exit(0);
	}// of main()

	private static void parseBusObjSpec(IReposBusObjSpec sessionBOSpec)
	{
		// Specs that the session reports as special are skipped entirely, with no name line.
		if (session.IisSpecialBusObjSpec(sessionBOSpec.Iname()))
			return;

		// top level name, then parse out...
		printStream.println(sessionBOSpec.Iname());

		// re-initialize init level
		levelOfRecursion = 0;

		// Depth restarts at zero for each top-level spec, so indentation never carries over from
		// the previous tree.
		parseBusObjSpecAttrs(sessionBOSpec);
	}


	private static void parseBusObjSpecAttrs(IReposBusObjSpec sessionBOSpec)
	{
		IReposBusObjSpecAttrEnumOperations	objSpecAttrs		=	null;
		try
		{
			objSpecAttrs = sessionBOSpec.IgetAllAttributes();
		}
		catch (ICxServerError se)
		{
			System.err.println("Server error: " + se.IerrorMessage);
			// If the attribute list can't be fetched, this spec gets no attribute lines; without
			// -i the whole run exits with status -1.
			if (!ignoreAnyErrors)
				System.exit(-1);
			else
				return;
		}

		int padLength = 0;
		String attrName = emptyString;
		String attrType = emptyString;
		int attrNameLength = 0;
		String cardinality = emptyString;

		while (objSpecAttrs.IhasMoreElements())
		{
			try
			{
				// Tabs for the current depth, one per level, are printed before the element is
				// fetched.
				IReposBusObjSpecAttrOperations attrElement = null;
				// indentation, if required
				for (int i = 0; i < levelOfRecursion; i++)
					printStream.print(tab);

				attrElement = objSpecAttrs.InextElement();
				attrName = attrElement.Iname();

				// cardinality is printed out in square braces for embedded objects
				cardinality = emptyString;

				// attribute NAME may affect the PADDING (to make the columns drop aligned)
				padLength = 0;
				attrNameLength = attrName.length();

				// Name length picks the tab padding so that the type column lines up: under 3
				// characters gives 5 tabs, 3 to 10 gives 4, 11 to 18 gives 3, 19 to 26 gives 2,
				// and longer names get 1. For example, "CustomerId" (10 characters) gets 4 tabs.
				if (attrNameLength < 3)
					padLength = 5;
				else if (attrNameLength < 11)
					padLength = 4;
				else if (attrNameLength < 19)
					padLength = 3;
				else if (attrNameLength < 27)
					padLength = 2;
				else
					padLength = 1;

				StringBuffer sb = new StringBuffer(padLength);
				for (int i = 0; i < padLength; i++)
					sb.append(tab);

				attrType = attrElement.IattrType();

				// Any type outside the fixed simple-type list is treated as the name of an
				// embedded business object spec.
				boolean embeddedBusObj = embeddedObjectType(attrType);

				if (embeddedBusObj)
				{
					// cardinality shows up if it's an embedded business object
					cardinality = openBracket + attrElement.Icardinality() + closeBracket;
					// An embedded attribute ends its line with the cardinality in brackets after
					// the parenthesised type, e.g. "+--- Items<tabs>(OrderLine)[cardinality]".
					printStream.print(nonLeafNode);
				}
				else
				{
					printStream.print(leafNode);
				}
				printStream.println(attrName +
									sb.toString() +
									openParan + attrType + closeParan + cardinality);
				
				// With -r, an embedded type is looked up by its type name and its attributes print
				// one tab deeper. The increment before the call and the decrement after it put
				// later sibling attributes back at the current depth.
				if (recursive)
				{
					if (embeddedBusObj)
					{
						levelOfRecursion++;
						parseBusObjSpecAttrs(session.IgetBusObjSpec(attrType));
						levelOfRecursion--;
					}
				}
			}
			catch (ICxServerError se)
			{
				// A failure on one attribute is reported. With -i the loop moves on to the next
				// attribute; otherwise the process exits with status -1.
				System.err.println("Server error: " + se.IerrorMessage);
				if (!ignoreAnyErrors)
					System.exit(-1);
				else
					continue;
			}
		}
	}

	/**
	 * Matches case-insensitively against eight simple type names: String, Integer, Float, Double,
	 * Date, LongText, CipherString and Boolean. Any other name returns true.
	 */
	private static boolean embeddedObjectType(String attrType)
	{
		return (!(attrType.equalsIgnoreCase("String")) &&
				!(attrType.equalsIgnoreCase("Integer")) &&
				!(attrType.equalsIgnoreCase("Float")) &&
				!(attrType.equalsIgnoreCase("Double")) &&
				!(attrType.equalsIgnoreCase("Date")) &&
				!(attrType.equalsIgnoreCase("LongText")) &&
				!(attrType.equalsIgnoreCase("CipherString")) &&
				!(attrType.equalsIgnoreCase("Boolean")));
	}
}
