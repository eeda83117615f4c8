package PrineVel;

/**
 * Settings of this JVM as -Dname=value options, so that a process started for
 * it (an agent that the OAD starts) gets the same: its class path, user home
 * and, on AIX, its library path (LIBPATH).
 */
public class CxConstant {

    public static final String JAVA_CLASSPATH = "-DCLASSPATH=" + System.getProperty("java.class.path");
    public static final String JAVA_DEF_USERHOME = "-Duser.home=" + System.getProperty("user.home");
    public static final String JAVA_LIBPATH_AIX = "-DLIBPATH=" + System.getProperty("java.library.path");
}
