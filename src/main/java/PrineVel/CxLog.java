package PrineVel;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The process's log: writes a dated line a message to the file named by
 * LOG_FILE in the config's LOGGING section, or to stderr when none is named.
 */
public class CxLog {

    public static final String SECTION = "LOGGING";
    public static final String FILE_KEY = "LOG_FILE";

    private final String section;
    private final String fileKey;

    public CxLog() {
        this(SECTION, FILE_KEY);
    }

    protected CxLog(String section, String fileKey) {
        this.section = section;
        this.fileKey = fileKey;
    }

    public void logMsg(String msg) {
        writeLine(msg);
    }

    public void logMsg(CxExceptionObject msg) {
        writeLine(msg.getFormattedMsg());
    }

    public void logMsg(Throwable t) {
        writeLine(CxLogging.getExceptionString(t));
    }

    /**
     * @param componentType the type of the component that logs
     * @param componentName its name
     */
    public void logMsg(int componentType, String componentName, String msg) {
        writeLine("[" + componentType + "] [" + componentName + "] " + msg);
    }

    public void logFormattedMsg(String msg) {
        writeLine(msg);
    }

    protected synchronized void writeLine(String text) {
        String line = "[" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date()) + "] " + text;
        String file = null;
        try {
            file = CxContext.config.getAttrValue(section, fileKey);
        } catch (CxConfigException e) {
            // no file named: stderr
        }
        if (file != null) {
            try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
                out.println(line);
                return;
            } catch (IOException e) {
                System.err.println("Cannot write to " + file + ": " + e);
            }
        }
        System.err.println(line);
    }
}
