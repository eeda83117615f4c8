package Server;

/**
 * A map registered at a collaboration's port.
 */
public class MapMetaData {

    private final String mapName;

    public MapMetaData(String mapName) {
        this.mapName = mapName;
    }

    public String getMapName() {
        return mapName;
    }
}
