/*
 * Builds the DOM for one project entirely in the constructor through XMLDOMBase helpers, so the
 * document is complete once the object exists. The project's name and flags become attributes,
 * followed by an optional description and an optional timestamp split into calendar fields. A
 * single Node then holds one Component per element, in the project's element order.
 */
package Server.RepositoryServices;

import PrineVel.Exceptions.XMLException;
import PrineVel.XMLServices.XMLDOMBase;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import org.w3c.dom.Element;

/**
 * Writes a project in the XML form that JallaLin.XMLReposEntities.XMLProjectProcessor reads:
 * <Project name flags><Desc/><Date><Day/><Month/>..<Millisec/></Date><Node><Component type name
 * kind="cwentity"><Desc/></Component>..</Node></Project>. The month is written as Calendar.MONTH
 * gives it (from 0), as the reader takes it.
 */
public class ReposProjectWriter extends XMLDOMBase
{
    public ReposProjectWriter(ReposProject project) throws XMLException
    {
        Element eProject = createDOM("Project");
        setAttribute(eProject, "name", project.getProjectName());
        setAttribute(eProject, "flags", project.getClientFlags());
        // A null description leaves out the Desc element rather than writing an empty one, here
        // and for each component.
        if (project.getDescription() != null)
        {
            addElement(eProject, "Desc", project.getDescription());
        }
        if (project.getTimeStamp() != null)
        {
            // GregorianCalendar uses the JVM's default time zone, so the fields give local time; 5
            // March gives Day 5 and Month 2.
            Calendar gc = new GregorianCalendar();
            gc.setTime(project.getTimeStamp());
            Element eDate = addElement(eProject, "Date", null);
            addElement(eDate, "Day", gc.get(Calendar.DAY_OF_MONTH));
            addElement(eDate, "Month", gc.get(Calendar.MONTH));
            addElement(eDate, "Year", gc.get(Calendar.YEAR));
            // HOUR_OF_DAY runs from 0 to 23, so no AM/PM field is needed.
            addElement(eDate, "Hour", gc.get(Calendar.HOUR_OF_DAY));
            addElement(eDate, "Min", gc.get(Calendar.MINUTE));
            addElement(eDate, "Sec", gc.get(Calendar.SECOND));
            addElement(eDate, "Millisec", gc.get(Calendar.MILLISECOND));
        }
        // Node is written even when the project has no elements, and then stays empty.
        Element eNode = addElement(eProject, "Node", null);
        for (Iterator i = project.getElements().iterator(); i.hasNext();)
        {
            ReposProjElement element = (ReposProjElement) i.next();
            Element eComponent = addElement(eNode, "Component", null);
            setAttribute(eComponent, "type", element.getType());
            setAttribute(eComponent, "name", element.getName());
            setAttribute(eComponent, "kind", "cwentity");
            if (element.getDescription() != null)
            {
                addElement(eComponent, "Desc", element.getDescription());
            }
        }
    }
}
