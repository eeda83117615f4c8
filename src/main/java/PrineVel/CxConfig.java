package PrineVel;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The process's configuration, read from the config file named at start-up.
 * Format (see CwEnvPropsConfig): a line naming a section, then lines of
 * "key == value" where ${VAR} is replaced by the environment variable or
 * system property VAR, then a line "END". Blank lines and lines starting
 * with '#' are skipped.
 */
public class CxConfig {

    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

    private final Map sections = new LinkedHashMap();

    /**
     * Reads a config file; its sections are added to (or replace) those held.
     */
    public synchronized void load(String fileName) throws CxConfigException {
        try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
            Map section = null;
            String line;
            int lineNo = 0;
            while ((line = in.readLine()) != null) {
                lineNo++;
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                if (section == null) {
                    section = new LinkedHashMap();
                    sections.put(line, section);
                } else if (line.equals("END")) {
                    section = null;
                } else {
                    int eq = line.indexOf("==");
                    if (eq == -1) {
                        throw new CxConfigException(CxContext.msgs.generateMsg(1501, 6, fileName,
                                Integer.toString(lineNo), line));
                    }
                    section.put(line.substring(0, eq).trim(), expand(line.substring(eq + 2).trim()));
                }
            }
        } catch (IOException e) {
            throw new CxConfigException(CxContext.msgs.generateMsg(1500, 6, fileName, e.toString()));
        }
    }

    private static String expand(String value) {
        Matcher m = VARIABLE.matcher(value);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            String v = System.getenv(m.group(1));
            if (v == null) {
                v = System.getProperty(m.group(1), m.group());
            }
            m.appendReplacement(b, Matcher.quoteReplacement(v));
        }
        m.appendTail(b);
        return b.toString();
    }

    private synchronized Map getSection(String section) throws CxConfigException {
        Map s = (Map) sections.get(section);
        if (s == null) {
            throw new CxConfigException(CxContext.msgs.generateMsg(1502, 6, section));
        }
        return s;
    }

    /**
     * @return the value of key in section, never null
     * @throws CxConfigException if the section or the key is missing
     */
    public String getAttrValue(String section, String key) throws CxConfigException {
        String value = (String) getSection(section).get(key);
        if (value == null) {
            throw new CxConfigException(CxContext.msgs.generateMsg(1503, 6, section, key));
        }
        return value;
    }

    /**
     * @return the keys of section, in file order
     */
    public Enumeration getAttrs(String section) throws CxConfigException {
        return java.util.Collections.enumeration(new java.util.ArrayList(getSection(section).keySet()));
    }
}
