package Server.RepositoryServices;

import PrineVel.CxConfig;
import PrineVel.CxConfigException;
import PrineVel.CxVector;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A benchmark definition: the file <name>.benchmark in the repository folder,
 * in the config format, read with a CxConfig of its own. Its section BENCHMARK
 * holds the benchmark's properties, all of which REQUIRED names; its optional
 * section BUSINESS_OBJECTS a line "BusObjName == Verb1,Verb2" for each
 * business object type the benchmark sends.
 */
public class ReposBenchMark {

    public static final String SECTION = "BENCHMARK";
    public static final String BUSOBJS_SECTION = "BUSINESS_OBJECTS";
    public static final String[] REQUIRED = {"BenchMarkType", "NumParticipants", "TraceLevel",
        "BenchTimeInMinutes", "BenchMinutesTillSteadyState", "NumSamples", "BenchOutputFile"};

    private final String name;
    private final Hashtable properties = new Hashtable();
    private final CxVector busObjs = new CxVector();

    /**
     * @throws CxConfigException if the file cannot be read or lacks a required property
     */
    public ReposBenchMark(String name, File file) throws CxConfigException {
        this.name = name;
        CxConfig config = new CxConfig();
        config.load(file.getPath());
        for (Enumeration e = config.getAttrs(SECTION); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            properties.put(key, config.getAttrValue(SECTION, key));
        }
        for (int i = 0; i < REQUIRED.length; i++) {
            config.getAttrValue(SECTION, REQUIRED[i]);
        }
        Enumeration types;
        try {
            types = config.getAttrs(BUSOBJS_SECTION);
        } catch (CxConfigException e) {
            return;
        }
        while (types.hasMoreElements()) {
            String type = (String) types.nextElement();
            busObjs.addElement(new ReposBenchBusObj(type, config.getAttrValue(BUSOBJS_SECTION, type)));
        }
    }

    public String getEntityName() {
        return name;
    }

    /** the properties of the section BENCHMARK, name to value (Strings) */
    public Hashtable getAllBenchMarkProperties() {
        return properties;
    }

    public String getBenchMarkType() {
        return (String) properties.get("BenchMarkType");
    }

    /** how many participants (agents, listeners, access clients) sync before the run starts */
    public int getNumParticipants() {
        return Integer.parseInt((String) properties.get("NumParticipants"));
    }

    public int getTracelevel() {
        return Integer.parseInt((String) properties.get("TraceLevel"));
    }

    /** the business object types that the benchmark sends, ReposBenchBusObj */
    public CxVector getBusObjs() {
        return busObjs;
    }
}
