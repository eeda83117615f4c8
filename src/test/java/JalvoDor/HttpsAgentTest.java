/*
 * Runs the shared HTTP agent jobs over HTTPS, starting the gateway before the agent. keytool makes
 * a self-signed localhost key store and a trust store holding its certificate. The store options
 * are returned as JVM options for the child processes and are also set as system properties here,
 * so this JVM's own server and client use the same stores.
 */
package JalvoDor;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;

/** The same jobs over HTTPS (transport 3), with a key store made by the JDK's keytool. */
class HttpsAgentTest extends HttpAgentJobs {

    @BeforeAll
    static void start() throws Exception {
        // scheme must be set before setUp, because setUp builds the gateway URL from it.
        scheme = "https";
        setUp(ssl(dir), false);
    }

    /** a localhost key and trust store in the folder: the processes' JVM options, also set in this JVM */
    static String[] ssl(Path dir) throws Exception {
        String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        Path keys = dir.resolve("keys.p12");
        Path trust = dir.resolve("trust.p12");
        Path cert = dir.resolve("localhost.cer");
        // The key pair is valid for 2 days and carries a localhost SAN, so hostname checks against
        // localhost pass.
        run(keytool, "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext",
                "SAN=dns:localhost", "-validity", "2", "-storetype", "PKCS12", "-keystore", keys.toString(),
                "-storepass", "changeit");
        run(keytool, "-exportcert", "-alias", "localhost", "-keystore", keys.toString(), "-storepass", "changeit",
                "-file", cert.toString());
        // The trust store holds only the exported certificate, so the processes trust exactly this
        // self-signed key.
        run(keytool, "-importcert", "-noprompt", "-alias", "localhost", "-file", cert.toString(), "-storetype",
                "PKCS12", "-keystore", trust.toString(), "-storepass", "changeit");
        String[] ssl = {"-Djavax.net.ssl.keyStore=" + keys, "-Djavax.net.ssl.keyStorePassword=changeit",
            "-Djavax.net.ssl.trustStore=" + trust, "-Djavax.net.ssl.trustStorePassword=changeit"};
        for (String option : ssl) {
            // "-D" is stripped and the string is split at the first '='. The properties must be
            // set before this JVM first creates its default SSL context, which reads them once.
            String[] pair = option.substring(2).split("=", 2);
            System.setProperty(pair[0], pair[1]);
        }
        return ssl;
    }

    static void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Draining the output keeps keytool from blocking on a full pipe before waitFor returns.
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + " failed");
        }
    }
}
