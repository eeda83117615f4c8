package PrineVel.security;

import PrineVel.CxConfigException;
import PrineVel.CxContext;

/**
 * A component's transport security settings: whether it lets anonymous peers in
 * (ALLOW_ANONYMOUS in the config's SECURITY section, default false).
 */
public class SecurityContext
{
	public static final int COMPONENT_TYPE_CONNECTOR_AGENT = 2;

	private final int componentType;
	private final String componentName;

	public SecurityContext(int componentType, String componentName)
	{
		this.componentType = componentType;
		this.componentName = componentName;
	}

	public boolean getAllowAnonymous() throws SecurityException
	{
		try {
			return Boolean.parseBoolean(CxContext.config.getAttrValue("SECURITY", "ALLOW_ANONYMOUS").trim());
		} catch (CxConfigException e) {
			return false;
		}
	}
}
