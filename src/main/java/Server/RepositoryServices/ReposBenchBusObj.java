package Server.RepositoryServices;

/**
 * A business object type that a benchmark sends, and its verbs, as the
 * benchmark definition names them (a line "BusObjName == Verb1,Verb2").
 */
public class ReposBenchBusObj {

    private final String busObjName;
    private final String verb;

    public ReposBenchBusObj(String busObjName, String verb) {
        this.busObjName = busObjName;
        this.verb = verb;
    }

    public String getBusObjName() {
        return busObjName;
    }

    /** the verbs, as the definition gives them */
    public String getVerb() {
        return verb;
    }
}
