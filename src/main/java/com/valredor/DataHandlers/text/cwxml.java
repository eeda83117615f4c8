/*
 * Converts a business object to and from XML. For output, getStringFromBO first gathers into a
 * schema the spec of the object and, recursively, the spec of every child type. It then calls
 * BusObjXMLWriter's begin, attribute and end events in the order of the object's attributes, and
 * getStreamFromBO encodes that string as bytes. For input, read walks the object's attributes by
 * spec index and finds each as a child element in the namespace the schema gives. It recurses for
 * child objects, and each read starts from a new, empty schema.
 */
package com.valredor.DataHandlers.text;

import PrineVel.BusObjSpec;
import PrineVel.BusinessObject;
import PrineVel.BusinessObjectInterface;
import PrineVel.CxContext;
import PrineVel.CxVector;
import PrineVel.CxVersion;
import PrineVel.dom.DOMBuilder;
import PrineVel.dom.Element;
import PrineVel.dom.Namespace;
import PrineVel.xbom.bo.BusObjContext;
import PrineVel.xbom.bo.BusObjXMLWriter;
import PrineVel.xbom.bx.BusObjSpecConstants;
import PrineVel.xbom.model.BusObjSchema;
import PrineVel.xbom.model.BusObjSpecAttribute;

import com.valredor.DataHandlers.DataHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.util.List;

/**
 * The data handler of the mime type text/cwxml: a business object as the XML that
 * BusObjXMLWriter writes over a BusObjSchema of the object's specs (an unset attribute has
 * no element, a blank one an empty element), and that XML read back into a business object.
 */
public class cwxml extends DataHandler {

    public String getStringFromBO(BusinessObjectInterface bo, Object extradata) throws Exception {
        BusObjSchema schema = new BusObjSchema();
        // This must run before the lookup at the next context, since getBusObjSpecDefinition reads
        // from the schema filled here.
        addSpecs(schema, ((BusinessObject) bo).getSpecFor());
        StringWriter out = new StringWriter();
        BusObjXMLWriter writer = new BusObjXMLWriter(schema, out);
        writer.setOutputFormat("  ", true);
        BusObjContext context = new BusObjContext(schema.getBusObjSpecDefinition(bo.getName()), bo.getName());
        // The begin and end events bracket write, and flush follows so that the writer's output
        // reaches the StringWriter before it is read.
        writer.onBusObjDefinitionBegin(context, bo.getBusinessObjectVersion(), bo.getVerb(), false);
        write(writer, schema, context, (BusinessObject) bo);
        writer.onBusObjDefinitionEnd(context);
        writer.flush();
        return out.toString();
    }

    private static void addSpecs(BusObjSchema schema, BusObjSpec spec) throws Exception {
        // The guard by name ends the recursion on repeated or self-referring types: if A holds a B
        // that holds an A, A and B are each added once. A null spec, meaning the type was not
        // found, is skipped.
        if (spec == null || schema.hasBusObjSpecDefinition(spec.getName())) {
            return;
        }
        schema.addBusObjSpecDefinition(spec.getDefinition());
        for (int i = 0; i < spec.getAttributeCount(); i++) {
            BusObjSpecAttribute attr = spec.getDefinition().getAttribute(i);
            if (attr.isBusObj()) {
                // Child types are looked up at the latest version, whatever version the parent
                // has.
                addSpecs(schema, CxContext.getSpecDir().find(attr.getTypeDesc(), CxVersion.LATESTVERSION));
            }
        }
    }

    private static void write(BusObjXMLWriter writer, BusObjSchema schema, BusObjContext context, BusinessObject bo)
            throws Exception {
        // Attribute i of the object is paired with attribute i of the context's definition, so
        // both must list the attributes in the same order.
        for (int i = 0; i < bo.getAttrCount(); i++) {
            BusObjSpecAttribute attr = context.getAttribute(i);
            Object value = bo.getAttrValue(i);
            if (!attr.isBusObj()) {
                writer.onBusObjAttribute(context, i, (value == null) ? null : value.toString());
            } else if (value != null) {
                // A CxVector holds several children. A single BusinessObject is wrapped in a new
                // vector of capacity 1, so one loop writes both cases.
                CxVector children = (value instanceof CxVector) ? (CxVector) value : new CxVector(1);
                if (value instanceof BusinessObject) {
                    children.add(value);
                }
                // The child context takes its definition from the attribute's type and its name
                // from the attribute.
                BusObjContext childContext = new BusObjContext(schema.getBusObjSpecDefinition(attr.getTypeDesc()), attr.getName());
                writer.onBusObjChildDefinitionBegin(context, i, childContext, children.size());
                for (int c = 0; c < children.size(); c++) {
                    BusinessObject child = (BusinessObject) children.get(c);
                    writer.onBusObjChildObjectBegin(childContext, i, child.getBusinessObjectVersion(), child.getVerb(), false);
                    write(writer, schema, childContext, child);
                    writer.onBusObjChildObjectEnd(childContext);
                }
                writer.onBusObjChildDefinitionEnd(context, childContext);
            }
        }
    }

    public InputStream getStreamFromBO(BusinessObjectInterface bo, Object extradata) throws Exception {
        return new ByteArrayInputStream(getStringFromBO(bo, extradata).getBytes(BusObjSpecConstants.DEFAULT_ENCODING));
    }

    public BusinessObjectInterface getBO(Reader data, Object extradata) throws Exception {
        // The root element's name gives the business object's type.
        Element root = DOMBuilder.newInstance().build(data).getRootElement();
        BusinessObject bo = new BusinessObject(root.getName());
        read(root, bo, new BusObjSchema());
        return bo;
    }

    public void getBO(Reader data, BusinessObjectInterface bo, Object extradata) throws Exception {
        read(DOMBuilder.newInstance().build(data).getRootElement(), (BusinessObject) bo, new BusObjSchema());
    }

    private static void read(Element element, BusinessObject bo, BusObjSchema schema) throws Exception {
        String verb = element.getAttributeValue(BusObjSpecConstants.BX_VERB);
        // A verb written as the text "null" is treated as absent, and the object's verb is left
        // unchanged.
        if (verb != null && !"null".equals(verb)) {
            bo.setVerb(verb);
        }
        Namespace ns = Namespace.getNamespace(schema.getBusObjSpecURI(bo.getName()));
        for (int i = 0; i < bo.getAttrCount(); i++) {
            BusObjSpecAttribute attr = bo.getSpecFor().getDefinition().getAttribute(i);
            Element child = element.getChild(attr.getName(), ns);
            // An attribute with no element keeps its current value.
            if (child == null) {
                continue;
            }
            if (!attr.isBusObj()) {
                String text = child.getText();
                // An element with no text sets the attribute from an empty string, so a blank
                // value is kept apart from an unset one.
                bo.setAttrValue(i, BusinessObject.fromText(attr, (text == null) ? "" : text));
                continue;
            }
            // Child objects are matched by the type's name in the namespace of the child type.
            List objects = child.getChildren(attr.getTypeDesc(), Namespace.getNamespace(schema.getBusObjSpecURI(attr.getTypeDesc())));
            CxVector children = new CxVector(objects.size());
            for (int c = 0; c < objects.size(); c++) {
                BusinessObject childBo = new BusinessObject(attr.getTypeDesc());
                read((Element) objects.get(c), childBo, schema);
                children.add(childBo);
            }
            // A single-valued attribute keeps only the first child: three elements give the first
            // object, and none gives null.
            bo.setAttrValue(i, BusinessObject.isMultiple(attr) ? children : (children.isEmpty() ? null : children.firstElement()));
        }
    }
}
