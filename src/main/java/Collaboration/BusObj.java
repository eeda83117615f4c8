package Collaboration;

import PrineVel.BusinessObject;
import PrineVel.CxContext;

/**
 * A collaboration's business object variable, over a BusinessObject.
 */
public class BusObj {

    private BusinessObject content;

    public BusObj(BusinessObject content) {
        this.content = content;
    }

    /** the business object it holds */
    public BusinessObject getBusinessObject() {
        return content;
    }

    /** the business object type (spec name) */
    public String getType() {
        return content.getName();
    }

    public String getVerb() {
        return content.getVerb();
    }

    /** replaces the content with an object of the same type */
    public void _setContent(BusinessObject bo) throws CollaborationException {
        if (bo == null || !bo.getName().equals(getType())) {
            throw new CollaborationException("ConsumerException", CxContext.msgs.generateMsg(11066, 6, getType(),
                    bo == null ? null : bo.getName()));
        }
        content = bo;
    }
}
