/*
 * Copies the sample specs into a fresh folder, writes a config naming that folder and a log file,
 * loads it into the shared CxContext config and builds a Repository; customer builds a Customer
 * with two Address children.
 */
package PrineVel;

import Server.Repository;

import java.nio.file.Files;
import java.nio.file.Path;

/** Loads the sample repository's specs as the server loads them, with a log file and trace levels. */
public class SampleSpecs {

    public static Path log;

    /**
     * Synchronized because it replaces the process-wide configuration.
     */
    public static synchronized void load(Path dir, String extraConfig) throws Exception {
        Path repos = dir.resolve("repos");
        Files.createDirectories(repos);
        // Files.copy throws if a spec already exists, so each call needs a folder not used before.
        for (Path spec : Files.newDirectoryStream(Path.of("samples/repository"), "*.txt")) {
            Files.copy(spec, repos.resolve(spec.getFileName()));
        }
        log = dir.resolve("log.txt");
        Path config = dir.resolve("test.cfg");
        Files.writeString(config, "REPOSITORY\nFOLDER == " + repos + "\nEND\nLOGGING\nLOG_FILE == " + log
                + "\nEND\nTRACING\nCustomer == 3\nEND\n" + extraConfig);
        CxContext.config.load(config.toString());
        // Must follow the config load, since the Repository reads the folder named there.
        new Repository();
    }

    public static BusinessObject customer() throws Exception {
        BusinessObject customer = new BusinessObject("Customer");
        customer.setVerb("create");
        customer.setAttrValue("CustomerId", "C-17");
        customer.setAttrValue("CompanyName", "");
        CxVector addresses = new CxVector();
        for (int i = 1; i <= 2; i++) {
            BusinessObject address = new BusinessObject("Address");
            address.setAttrValue("AddressId", Integer.valueOf(i));
            address.setAttrValue("City", "Town " + i);
            addresses.add(address);
        }
        customer.setAttrValue("Addresses", addresses);
        return customer;
    }
}
