// Sample connector, a stand-in for an application's connector: its "application" is a pair of
// folders. Each poll reads the event files (*.xml, business objects in CwXML) of EventFolder,
// reports them to the agent and moves each to EventFolder/done (one it can't read to
// EventFolder/failed); a request's business object is written in CwXML to OutFolder, status 1.
// Its framework version is the ConnectorVersion property (default 4.0.0).
package Samples;

import JalvoDor.AppEndConfig;
import JalvoDor.ConnectorInterface;

import PrineVel.BOHandlerInterface;
import PrineVel.BusinessObject;
import PrineVel.BusinessObjectInterface;
import PrineVel.CxContext;
import PrineVel.Messaging.StandaloneMessageFormatter;
import PrineVel.ReturnStatusDescriptor;
import PrineVel.TransactionBusinessObject;

import com.valredor.DataHandlers.DataHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileConnector implements ConnectorInterface, BOHandlerInterface {

    private File events;
    private File out;
    private DataHandler handler;
    private int written = 0;

    public int init() {
        AppEndConfig config = AppEndConfig.getConfig();
        String eventFolder = config.getConfigProp("EventFolder");
        String outFolder = config.getConfigProp("OutFolder");
        if (eventFolder == null || outFolder == null) {
            CxContext.log.logMsg("FileConnector: EventFolder and OutFolder must be set");
            return -1;
        }
        events = new File(eventFolder);
        out = new File(outFolder);
        new File(events, "done").mkdirs();
        new File(events, "failed").mkdirs();
        out.mkdirs();
        try {
            handler = DataHandler.createHandler(StandaloneMessageFormatter.CW_XML_DATAHANDLER_CLASSNAME, null, null);
        } catch (Exception e) {
            CxContext.log.logMsg("FileConnector: no CwXML data handler: " + e);
            return -1;
        }
        return 1;
    }

    public String getVersion() {
        String version = AppEndConfig.getConfig().getConfigProp("ConnectorVersion");
        return version == null ? "4.0.0" : version;
    }

    public BusinessObject[] pollForEvents() {
        List found = new ArrayList();
        File[] files = events.listFiles((dir, name) -> name.endsWith(".xml"));
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            String to = "failed";
            try {
                String text = new String(Files.readAllBytes(files[i].toPath()), StandardCharsets.UTF_8);
                found.add((BusinessObject) handler.getBO(text, null));
                to = "done";
            } catch (Exception e) {
                CxContext.log.logMsg("FileConnector: event file " + files[i] + " unreadable: " + e);
            }
            try {
                Files.move(files[i].toPath(), new File(new File(events, to), files[i].getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                CxContext.log.logMsg("FileConnector: could not move " + files[i] + ": " + e);
            }
        }
        return (BusinessObject[]) found.toArray(new BusinessObject[found.size()]);
    }

    public BOHandlerInterface getBOHandlerforBO(String boName) {
        return this;
    }

    public int terminate() {
        return 1;
    }

    public synchronized int doVerbFor(BusinessObject bo, ReturnStatusDescriptor rosd) {
        try {
            File file = new File(out, bo.getName() + "_" + (++written) + ".xml");
            Files.write(file.toPath(), handler.getStringFromBO(bo, null).getBytes(StandardCharsets.UTF_8));
            rosd.setErrorString("written to " + file);
            return 1;
        } catch (Exception e) {
            rosd.setErrorString(e.toString());
            return -1;
        }
    }

    public int doVerbFor(BusinessObjectInterface boi, ReturnStatusDescriptor rosd) {
        return doVerbFor((BusinessObject) boi, rosd);
    }

    public int doBestEffort(TransactionBusinessObject bo, ReturnStatusDescriptor rosd) {
        return doVerbFor(bo, rosd);
    }

    public boolean doDeltaCheck(BusinessObject bo) {
        return false;
    }

    public int doDeltaWork(BusinessObject bo, ReturnStatusDescriptor rosd) {
        return doVerbFor(bo, rosd);
    }
}
