package Server.RepositoryServices;

import PrideTia.MapsAssociated;

/**
 * A port of a collaboration defined in the repository: its name, the spec of
 * the business objects it takes and its binding (External, the name of what it
 * sends to, or none: collaborations sending to its collaboration come in there).
 */
public class ReposBusinessObjectReference {

    public static final String EXTERNAL = "External";

    private final String collaboration;
    private final String port;
    private final String spec;
    private final String binding;

    public ReposBusinessObjectReference(String collaboration, String port, String spec, String binding) {
        this.collaboration = collaboration;
        this.port = port;
        this.spec = spec;
        this.binding = binding;
    }

    /** the collaboration's name */
    public String getKey() {
        return collaboration;
    }

    /** the port's name */
    public String getBusObjName() {
        return port;
    }

    /** the spec of the objects at the port */
    public String getBusObjType() {
        return spec;
    }

    /** External, a name in the engine's registry, or null */
    public String getBinding() {
        return binding;
    }

    /**
     * A null binding is not External; the constant goes first so a null binding gives false rather
     * than an exception.
     */
    public boolean isExternal() {
        return EXTERNAL.equals(binding);
    }

    /** the maps at the port: none, the repository holds no maps */
    public MapsAssociated[] getMaps() {
        // A new empty array on each call, never null, so callers can loop over it without a check.
        return new MapsAssociated[0];
    }
}
