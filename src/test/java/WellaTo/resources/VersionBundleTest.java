/*
 * Checks that looking up the javac version bundle by name gives the class of that name, and that
 * its jdk, full and release keys hold the expected strings.
 */
package WellaTo.resources;

import static org.junit.Assert.*;

import java.util.ResourceBundle;

import org.junit.Test;

public class VersionBundleTest {

	@Test
	public void bundleAnswersFromThisClass() {
		ResourceBundle bundle = ResourceBundle.getBundle("com.sun.tools.javac.resources.version");
		// The default lookup tries a bundle class before a properties file, so this equality shows
		// that the class itself answers.
		assertEquals(com.sun.tools.javac.resources.version.class, bundle.getClass());
		assertEquals("1.6.0_39", bundle.getString("jdk"));
		assertEquals("1.6.0_39-b04", bundle.getString("full"));
		assertEquals("1.6.0_39", bundle.getString("release"));
	}
}
