package com.valredor.DataHandlers;

import JalvoDor.JavaConnectorUtil;

import PrineVel.BusinessObjectInterface;
import PrineVel.CxContext;
import PrineVel.CxObjectAttr;
import PrineVel.Exceptions.CxObjectNoSuchAttributeException;

import com.valredor.DataHandlers.Exceptions.ConfigurationException;
import com.valredor.DataHandlers.Exceptions.MalformedDataException;
import com.valredor.DataHandlers.Exceptions.NotImplementedException;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Hashtable;

/**
 * Base for translators between serialized data of one mime type and business objects. Handlers are
 * built reflectively by createHandler, so each subclass needs an accessible no-argument
 * constructor.
 */
public abstract class DataHandler {
		public static final String copyrights1 = "Licensed Material - Property of IBM "
		+ "IBM(R) WebSphere(R) Business Integration Adapters, "
		+ "5724-D17. (C) Copyright IBM Corp. 1997-2002 - "
		+ "All Rights Reserved. US Government Users "
		+ "Restricted Rights - Use, duplication or"
		+ "disclosure restricted by GSA ADP Schedule "
		+ "Contract with IBM Corp.";

		public static final String copyrights = "Licensed Material - Property of IBM "
		+ "IBM(R) ValreDor(R) Servers(R) Version 4.1, "
		+ "5724-C10. (C) Copyright IBM Corp. 1997-2002 - "
		+ "All Rights Reserved. US Government Users "
		+ "Restricted Rights - Use, duplication or"
		+ "disclosure restricted by GSA ADP Schedule "
		+ "Contract with IBM Corp.";

		/**
		 * Shared by every handler in the JVM. It is set only through setConfigMOName and read by
		 * getConfigBO.
		 */
		private static BusinessObjectInterface mimeConfig = null;
		private static String packagePath = "com.valredor.DataHandlers";
		/**
		 * Keys and values are always non-null Strings, because setOption drops nulls.
		 */
		protected Hashtable options = new Hashtable(); // stores the options loaded from mime MO
		private static String myTrace = null;
		private static String version = "Unknown";

		protected DataHandler() {
			return;
		}

		/**
		 * Sets the name of the MO to use for all subsequent calls to DataHandler's static methods
		 * that use the MO. Passing null resets the global to null and throws a ConfigurationException.
		 *
		 * @param	moName	The name of the mime MO for subsequent calls
		 */
		public static void setConfigMOName(String moName) throws Exception {
			// Cleared before validation, so a null name or a failed creation leaves no
			// configuration MO at all rather than the previous one.
			mimeConfig = null;

			if(moName == null)
				throw new ConfigurationException("setConfigMOName: No MO name specified");

			mimeConfig = JavaConnectorUtil.createBusinessObject(moName);            
			return;
		}

		protected static BusinessObjectInterface getConfigBO(final String mimeName, final String boPrefix)
				throws Exception {
			// The name is mimeName + "_" + boPrefix, so "text.xml" and "Order" give
			// "text.xml_Order"; with no mimeName it is "_Order".
			String attrName = "";

			if(mimeName == null && boPrefix == null)
				throw new ConfigurationException("setupOptions: No MIME or BOPrefix specified");

			if(mimeName != null) {
				attrName = attrName + mimeName;
			}

			if(boPrefix != null) {
				attrName = attrName + "_" + boPrefix;
			}

			BusinessObjectInterface newMO = null;
			if(mimeConfig == null)
				throw new ConfigurationException("No configuration MO specified");

			CxObjectAttr attr_desc = null;
			int idx = -1;

			try {
				// If neither the combined nor the mime-only attribute exists, null is returned.
				// Only a prefix-only lookup rethrows the missing-attribute error.
				idx = mimeConfig.getAttributeIndex(attrName);
			}
			catch(CxObjectNoSuchAttributeException e) {
				// If a specific BO config attribute cannot be
				// found, try the one for the mime type alone
				if((boPrefix != null) && (mimeName == null)) throw e;
				attrName = mimeName;
				try {
					idx = mimeConfig.getAttributeIndex(attrName);
				}
				catch (CxObjectNoSuchAttributeException e1) {
					return null;                    
				}
			}

			attr_desc = mimeConfig.getAttrDesc(idx);
			// Each entry must be a child object holding that mime type's settings.
			if(!attr_desc.isObjectType()) {
				throw new ConfigurationException("Invalid Configuration for " + attrName + ".");
			}

			// An unset child yields a new instance of the declared type, so callers get its
			// defaults rather than null.
			if((newMO = (BusinessObjectInterface)mimeConfig.getAttrValue(idx)) == null) {
				newMO = JavaConnectorUtil.createBusinessObject(attr_desc.getTypeName());
			}
			return newMO;
		}

		/**
		 * Copies config attributes into options. A null configBO, as when no configuration was
		 * found, leaves options untouched.
		 */
		protected void setupOptions(BusinessObjectInterface configBO) throws Exception {
			if(configBO == null)
				return;

			// Defaults fill unset attributes first, so they also become options.
			configBO.setDefaultAttrValues();

			// The last attribute is never copied. Every other attribute must hold a String or the
			// cast fails; null values are dropped by setOption.
			for(int i = 0; i < configBO.getAttrCount() - 1; i++) {
				setOption(configBO.getAttrDesc(i).getName(), (String)configBO.getAttrValue(i));
			}
		}

		/*  
		*   If the TracingSubSystem option is DATAHANDLERS, traces go
		*   to that subsystem; otherwise the connector trace setting is used.
		*
		*  @see
		*   JavaConnectorUtil traceWrite
		*
		*  @param message String to trace
		*  @param messageLevel The trace level (higher value indicates a less
		*          important message
		*
		*/

		public void traceWrite(String message, int messageLevel) {
			String traceSubSystem = null;
			if (message == null) return;

			if (traceSubSystem == null || traceSubSystem.length() == 0) {
				traceSubSystem = getOption("TracingSubSystem");
			}

			// Only the exact, case-sensitive value "DATAHANDLERS" routes to the CxContext
			// subsystem. An empty or any other value falls back to the connector trace.
			if (traceSubSystem !=null && traceSubSystem.compareTo("DATAHANDLERS") == 0) {
				if (CxContext.trace.getMyTraceObject(traceSubSystem).isEnabled(messageLevel)) {
					// getClass() prints as "class " plus the full name, so lines read like "class
					// com.valredor.DataHandlers.X :msg".
					CxContext.trace.write(traceSubSystem, "", getClass() + " :" + message);
				}
			}
			else {
				if (JavaConnectorUtil.isTraceEnabled(messageLevel)) {
					JavaConnectorUtil.traceWrite(messageLevel, getClass() + " :" + message);
				}
			}
		}

		/*  
		*   Stores an option value; null names or values are ignored.
		*  
		*  @param name The name of the option
		*  @param value The value of the option
		*
		*/
		public void setOption(String name, String value) {
			if (name != null && value != null) {
				// Traced before storing, so a new TracingSubSystem value takes effect only from
				// the next trace call.
				traceWrite("Setting option '" + name + "' to '" + value + "'.", 5);
				// Replaces any earlier value for the same name.
				options.put(name, value);
			}
		}

		/*  
		*   Returns the value of a stored option.
		*  
		*  @param name The name of the option
		*  @return The value of the option. If none set, an empty
		*          string is returned.
		*
		*/
		public String getOption(String name) {
			// Never returns null, so callers test length() == 0 for an unset option.
			String value = (String)options.get(name);

			if(value == null) value = "";  // get rid of null pointer exceptions

			return value;
		}

		/*
		 * Convenience method to return the value of a boolean option 
		 */
		public boolean getBooleanOption(String name) {
			boolean value = false;
			try {
				// True only for "true" in any letter case; a missing option or any other value
				// gives false.
				value = Boolean.valueOf(getOption(name)).booleanValue();
			} catch (Exception e) {
				value = false;
			}
			return value;
		}
				
		/**
		 * Creates a DataHandler instance by checking the class name and/or mime type.
		 * <br><b>Either the class name or mime type must be specified.</b><br>
		 *
		 * @param	className	The name of the class to load.
		 * @param	mimeType	The mime type of the data.
		 * @param	boPrefix	The prefix of the top level BO in the data. Used for generic handlers; set to null 
		 *						if the mime type has a designated data handler class.
		 * 
		 * @return	an instance of the dataHandler class for that mime type
		 */
		public static DataHandler createHandler(String className, String mimeType, String boPrefix) throws Exception {
			DataHandler dataHandler = null;

			try {
				if (className != null
						&& className.length() > 0) {
					// A class that is not a DataHandler fails the cast and is reported as an
					// invalid class name.
					dataHandler = (DataHandler)Class.forName(className).newInstance();
					if (boPrefix != null && boPrefix.length() > 0) {
						dataHandler.setOption("BOPrefix",boPrefix);
					}

					// With a class but no mime type, no configuration MO is consulted and no
					// options beyond BOPrefix are set.
					if (mimeType == null || mimeType.length() == 0) {
						// If the mimetype isn't set, then
						// we're done. 
						return dataHandler;
					}
				}
			}
			catch (Exception e) {
				throw new Exception("Invalid class name passed to createHandler: "
						+ className + "\nError: "+e.toString());
			}

			
			// Past this check mimeType is always non-empty: either a class was given together with
			// a mime type, or no class was given.
			if (dataHandler == null 
					&& (mimeType == null || mimeType.length() == 0)) {
				throw new ClassNotFoundException("MIME type is NULL. Class not found!");
			}

			int tocapindex = 0;
			int mimelen = mimeType.length();

			char []mimeTypeChars = new char[mimelen];
			mimeType.getChars(0, mimelen, mimeTypeChars, 0);
			char c;

			// replace '/' with '.' and every other character
			// that is not a letter or digit with an underscore
			for(int i = 0; i < mimelen; i++) {
				c = mimeTypeChars[i];
				if(c == '/')
					mimeTypeChars[i] = '.';
				else if (('A' <= c && c <= 'Z')
						|| ('a' <= c && c <= 'z')
						|| ('0' <= c && c <= '9'))
					continue;
				else {
					mimeTypeChars[i] = '_';
					if(tocapindex == 0)
						tocapindex = i+1;
				}
			}

			// First look up the configuration by the converted
			// mime type name directly, then by the version with
			// '.' replaced by '_'.

			BusinessObjectInterface bo = null;
			String mimeTypeName = new String(mimeTypeChars);

			String configName;
			

			// Missing configuration, including no MO set through setConfigMOName, is not fatal. bo
			// stays null and the handler is built without config options.
			try {                
				configName = mimeTypeName;
				// For "application.x_edi" the lookups try "application.x_edi", then
				// "application_x_edi". Each tries the BOPrefix-suffixed name first.
				bo = getConfigBO(configName, boPrefix);
				if (bo == null) {
					configName = mimeTypeName.replace('.','_');
					bo = getConfigBO(configName, boPrefix);
				}

				if (bo == null) {
					throw new ConfigurationException("MO Configuration Error: No such attribute : "+configName);
				}
				// This replaces the caller's className, but it is used only when no handler was
				// created from that name.
				className = bo.getDefaultAttrValue("ClassName");
			}
			catch (CxObjectNoSuchAttributeException e ) {
			}
			catch (ConfigurationException e ) {
			}

			if( (dataHandler != null) ){ // A handler was already created from the given class name
				dataHandler.setupOptions(bo);
				// BOPrefix is reapplied after setupOptions so the caller's value overrides one
				// from the MO.
				if (boPrefix != null && boPrefix.length() > 0) {
					dataHandler.setOption("BOPrefix",boPrefix);
				}
				return dataHandler;
			}
			else {
				// If the mime handler class has been specified in the MO, then
				// instantiate it. Otherwise assume it lives in this same package
				// as this dataHandler abstract class.
				if (className == null || className.length() == 0) {
					// For example, "text.xml" maps to class xml in package
					// com.valredor.DataHandlers.text.
					className = packagePath + "." + mimeTypeName; 
				}
				try {
					DataHandler dh = (DataHandler)Class.forName(className).newInstance();
					dh.setupOptions(bo);                    
					if (boPrefix != null && boPrefix.length() > 0) {
						dh.setOption("BOPrefix",boPrefix);
					}
					return dh;
				}
				catch(Exception e) {
					// Any load, cast or setup failure surfaces as ClassNotFoundException.
					throw new ClassNotFoundException("could not load data handler for mime type " + mimeType + ": " + e.getMessage());
				}
			}
		}

		/**
		 * Translates data from the given object to a business object instance.
		 * 
		 * This method calls the correct method based on the type of data.
		 *
		 * @param	data	The data.
		 * @return	the business object
		 * @throws	Exception		
		 * @throws NotImplementedException  
		 */
		public BusinessObjectInterface getBO(Object data,Object extradata)
				throws Exception, NotImplementedException {
			BusinessObjectInterface rBO = null;
			// Checked in this order. A null or any other type throws NotImplementedException.
			if (data instanceof String) {
				rBO = getBO((String) data,extradata); 
			}
			else if (data instanceof Reader) {
				rBO = getBO((Reader)data,extradata);
			}
			else if (data instanceof InputStream) {
				rBO = getBO((InputStream)data,extradata);
			}
			else {
				throw new com.valredor.DataHandlers.Exceptions.NotImplementedException("The instance of serializedData is not supported!");
			}
			return rBO;
		}

		/**
		 * Translates data from the given Reader to a business object instance.
		 * 
		 * All subclasses of this DataHandler class must implement this method.
		 *
		 * @param	data	The data.
		 * @return	the business object
		 * @throws	Exception		
		 */
		abstract public BusinessObjectInterface getBO(Reader data,Object extradata)
				throws Exception;

		/**
		 * Translates data from the given string to a business object instance.
		 * 
		 * Default implementation is Stringreader, override this method for optimization
		 * if needed.
		 * 
		 * @param	data	The data.
		 * @return	the business object
		 * @throws	Exception		
		 */
		public BusinessObjectInterface getBO(String data,Object extradata)
				throws Exception {
			return getBO(new java.io.StringReader(data), extradata);
		}
		/**
		 * Translates data from the given InputStream to a business object instance.
		 * 
		 * Default implementation is InputStreamReader, override this method for optimization
		 * if needed.
		 * 
		 * @param	data	The data.
		 * @return	the business object
		 * @throws	Exception		
		 */
		public BusinessObjectInterface getBO(InputStream data,Object extradata)
				throws Exception {
			// Decodes with the platform default charset.
			InputStreamReader r = new InputStreamReader(data);
			return getBO(r,extradata);
		}

		/**
		 * Translates data from the given object into the given business object instance.
		 * 
		 * This method calls the correct method based on the type of data.
		 *
		 * @param	data	The data.
		 * @param	bo	The business object to fill.
		 * @throws	Exception		
		 */
		public void getBO(Object data, BusinessObjectInterface bo,Object extradata)
				throws Exception, NotImplementedException {
			// String and InputStream are wrapped straight into the Reader overload, so overrides
			// of the String or InputStream getBO(data, extradata) are bypassed here.
			if (data instanceof String) {
				getBO(new StringReader((String) data), bo,extradata); 
			}
			else if (data instanceof Reader) {
				getBO((Reader)data,bo,extradata);
			}
			else if (data instanceof InputStream) {
				// Uses the platform default charset, as getBO(InputStream, Object) does.
				getBO(new InputStreamReader((InputStream)data),bo,extradata);
			}
			else {
				throw new com.valredor.DataHandlers.Exceptions.NotImplementedException("The instance of serializedData is not supported!");
			}
		}

		/**
		 * Translates data from the given Reader into the given business object instance.
		 * 
		 * All subclasses of this DataHandler class must implement this method.
		 *
		 * @param	data	The data.
		 * @param	bo	The business object to fill.
		 * @throws	Exception		
		 */
		abstract public void getBO(Reader data, BusinessObjectInterface bo, Object extradata)
				throws Exception;

		/**
		 * Translates a business object instance to a string in the specific mime type.
		 * 
		 * All subclasses of this DataHandler class must implement this method.
		 *
		 * @param	bo	The business object.
		 * @param	extradata	Additional data for the translation.
		 * @return	the stream data encoded in the specified mime format.
		 * @throws	Exception		
		 */
		abstract public String getStringFromBO(BusinessObjectInterface bo,Object extradata) throws Exception;

		/**
		 * Translates a business object instance to an InputStream in the specific mime type.
		 * 
		 * All subclasses of this DataHandler class must implement this method.
		 *
		 * @param	bo	The business object.
		 * @param	extradata	Additional data for the translation.
		 * @return	the stream data encoded in the specified mime format.
		 * @throws	Exception		
		 */
		abstract public InputStream getStreamFromBO(BusinessObjectInterface bo,Object extradata) throws Exception;

		/**
		 * Parses incoming data to determine the top level BO's name.
		 * 
		 * By default the NameHandler class named by the NameHandlerClass option is used;
		 * null is returned if no BOPrefix or NameHandlerClass option is set.
		 * Subclasses may override this method for mime types with multiple top level BO types.
		 * 
		 * @param	data	The data to be parsed for its BO name.
		 * @return	The name of the business object.
		 * @throws	MalformedDataException	when it can't parse the incoming data for some reason.
		 * @throws	NotImplementedException	when the NameHandler class cannot be instantiated.
		 *
		 */
		public String getBOName(Reader data) throws NotImplementedException, MalformedDataException {
			NameHandler boNameHandler = null;
			String boName = null;
			String className = null;
			String boPrefix = null;

			traceWrite("Entering DataHandler.getBOName()", 4);            

			boPrefix = getOption("BOPrefix");            
			className = getOption("NameHandlerClass");

			// Without a BOPrefix or NameHandlerClass option there is nothing to resolve, so null
			// is returned rather than an error.
			if(boPrefix.length() == 0) {
				return null;
			}

			if (className == null || className.length() == 0) {
				return null;
			}                        

			traceWrite("DataHandler.getBOName(): Using '" + className
					+ "' as the NameHandler for boPrefix '" + boPrefix + ".", 5);

			try {
				// A new NameHandler is made per call and given this handler before use so it can
				// read these options.
				boNameHandler = (NameHandler)Class.forName(className).newInstance();
				boNameHandler.setDataHandler(this);
			} catch(Exception e) {
				traceWrite("DataHandler.getBOName(): Error on newInstance of '" 
						+ className + "'. Error message: " + e.getMessage(), 5);
				// A failure to load, construct or cast the class surfaces as
				// NotImplementedException.
				throw new NotImplementedException(e.getMessage());
			}
			boName = boNameHandler.getBOName(data, boPrefix);
			if (boName == null) {
				// A null name from the NameHandler is treated as unparseable data.
				throw new MalformedDataException("Unable to determine the name");
			}
			return boName;
		}

		public String getBOName(String data) throws NotImplementedException, MalformedDataException {
			return getBOName(new StringReader(data));
		}

		public String getBOName(InputStream data) throws NotImplementedException, MalformedDataException {
			// Decodes with the platform default charset.
			InputStreamReader r = new InputStreamReader(data);
			return getBOName(r);
		}
	}
