package UserCollaborations;

import Collaboration.BaseCollaboration;
import PrineVel.BusinessObject;

/**
 * Sample collaboration template, standing in for a customer's: the Customer it
 * is given, with its CompanyName in capitals.
 */
public class CompanyNameUpper extends BaseCollaboration {

    public BusinessObject execute(String verb, BusinessObject customer) throws Exception {
        BusinessObject result = (BusinessObject) customer.clone();
        String companyName = (String) customer.getAttrValue("CompanyName");
        if (companyName != null) {
            result.setAttrValue("CompanyName", companyName.toUpperCase());
        }
        return result;
    }
}
