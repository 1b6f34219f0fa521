/*
 * Drives the PATH and PROJECT runners and the script runner directly, and compares their output
 * with the language messages. Keywords.project is shared by all tests, so each test first points
 * the work-directory property at a fresh temporary folder and clears the project's named paths.
 * The helpers assert the boolean that getresult returns and then return the runner's message text.
 */
package WellaTo.supervisor;

import static org.junit.Assert.*;

import WellaTo.gui.TestHelper;
import WellaTo.keywords.Keywords;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RunnersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String work;

	@Before
	public void setUp() {
		// The trailing separator matters because getPath("work") returns the folder with a
		// separator at the end, as later checks compare.
		work = tmp.getRoot().getPath() + File.separator;
		System.setProperty(Keywords.WorkDir, work);
		Keywords.project.clearPath();
	}

	static String msg(int code) {
		// Every runner message ends with a newline, so the expected text adds one.
		return Keywords.Language.getMessage(code) + "\n";
	}

	/** Runs a PATH statement and returns its message; error tells what getresult must answer. */
	static String path(String command, boolean error) {
		PathRunner runner = new PathRunner();
		assertEquals(command, error, runner.getresult(command));
		return runner.getmessagePathRunner();
	}

	/**
	 * Unlike path, the flag here is the success that getresult must return, not an error.
	 */
	static String project(String command, boolean success) {
		ProjectRunner runner = new ProjectRunner();
		assertEquals(command, success, runner.getresult(command));
		return runner.messageProjectRunner;
	}

	@Test
	public void pathSetsClearsAndDeletesNames() throws Exception {
		// Clearing when no names exist gives message 21. Clearing a list that has names gives 30,
		// as the later PATH clear shows.
		assertEquals(msg(21), path("PATH clear", false));
		String dir = tmp.newFolder("Data").getPath();
		assertEquals(msg(28), path("PATH Data=" + dir, false));
		// The name is looked up without regard to case, and the stored path gains a trailing
		// separator.
		assertEquals(dir + File.separator, Keywords.project.getPath("DATA"));
		// A folder that does not exist gives message 23 ahead of the usual 28.
		assertEquals(msg(23) + msg(28), path("PATH other=" + dir + "/missing", false));
		assertEquals(msg(22), path("PATH nothere=clear", false));
		// Blanks around the equals sign and the case of CLEAR do not matter. After removal,
		// getPath returns an empty string rather than null.
		assertEquals(msg(29), path("PATH data = CLEAR", false));
		assertEquals("", Keywords.project.getPath("data"));
		assertEquals(msg(30), path("PATH clear", false));
		assertTrue(Keywords.project.getNamesAndPaths().isEmpty());
		// The work path comes from the system property and survives PATH clear.
		assertEquals(work, Keywords.project.getPath("work"));
	}

	@Test
	public void pathRefusesWorkAndBadSyntax() {
		// work cannot be redefined: the attempt gives message 25 and leaves the work path as it
		// was.
		assertEquals(msg(25), path("PATH work=/tmp", false));
		assertEquals(work, Keywords.project.getPath("Work"));
		for (String bad : new String[] { "PATH", "PATH name", "PATH =dir", "PATH a=b=c", "PATH name=" })
			assertEquals(bad, msg(20), path(bad, true));
		assertTrue(Keywords.project.getNamesAndPaths().isEmpty());
	}

	@Test
	public void projectUsesAndSavesThroughTheWorkCopy() throws Exception {
		// A SAVE before any USE fails with message 37.
		assertEquals(msg(37), project("PROJECT SAVE=work.first", false));
		Files.write(new File(work, "plan" + Keywords.ProjectExtension).toPath(), "p1".getBytes());
		// A name with no path prefix is looked up in the work folder, with the project extension
		// added.
		assertEquals(msg(33), project("PROJECT USE=plan", true));
		// SAVE writes the project in use to the named file. The name already ends with the
		// extension, and the file found below shows that the extension is not added twice.
		assertEquals(msg(36), project("PROJECT SAVE=work.house" + Keywords.ProjectExtension, true));
		assertEquals("p1", new String(Files.readAllBytes(new File(work, "house" + Keywords.ProjectExtension).toPath())));
		assertEquals(msg(33), project("PROJECT USE=work.house", true));
		assertEquals(msg(34), project("PROJECT USE=missing", false));
	}

	@Test
	public void projectRefusesUnknownPathsAndBadSyntax() {
		// An unknown path prefix gives 32 for both USE and SAVE. A missing value gives 31, a
		// second equals sign gives 35, and an unknown action gives 38.
		assertEquals(msg(32), project("PROJECT USE=nopath.plan", false));
		assertEquals(msg(32), project("PROJECT SAVE=nopath.plan", false));
		assertEquals(msg(31), project("PROJECT USE", false));
		assertEquals(msg(35), project("PROJECT SAVE=a=b", false));
		assertEquals(msg(38), project("PROJECT DROP=plan", false));
	}

	/** Runs a script and returns its report, with the expected result. */
	String script(String text, boolean result, boolean echo) throws Exception {
		File file = tmp.newFile();
		Files.write(file.toPath(), text.getBytes());
		ExecuteRunner runner = new ExecuteRunner();
		assertEquals(result, runner.getresult(file.getPath(), echo));
		return runner.messageExecuteRunner;
	}

	@Test
	public void documentStepReportsEachFaultAsAMessage() throws Exception {
		TestHelper.makeDoc(new File(work, "noinfo" + Keywords.DocExtension), null);
		File doc = new File(work, "good" + Keywords.DocExtension);
		TestHelper.makeDoc(doc, "A\tK\tD\t0\tdate\tgood.txt\nsecond line");
		// In script reports, messages appear as %code% markers rather than language text. A
		// document without Info gives 3005 and leaves its Data entry unchanged.
		assertEquals("%3005%\n", script("Document Updateinfo;docname noinfo;author X;run;", false, false));
		assertEquals("1 2 3", TestHelper.readEntry(new File(work, "noinfo" + Keywords.DocExtension), "Data"));
		assertTrue(script("Document Updateinfo;docname none;run;", false, false).startsWith("%3004%"));
		assertEquals("%3003%\n", script("Document Updateinfo;author X;run;", false, false));
		assertEquals("%32%\n", script("Document Updateinfo docpath=nopath;docname good;run;", false, false));
		// Without run, the step only reports 3008.
		assertEquals("%3008%\n", script("Document Updateinfo;docname good;author X;", false, false));
		// The unknown option color is reported as 3001 with its text, and the step ends with 3007.
		// The Info check below still shows that keyword Z replaced the second field K and left the
		// rest unchanged.
		assertEquals("%3001% color red\n%3007%\n", script("Document Updateinfo;color red;docname good;keyword Z;run;", false, false));
		assertEquals("A\tZ\tD\t0\tdate\tgood.txt\nsecond line", TestHelper.readEntry(doc, "Info"));
	}

	@Test
	public void unknownStatementIsReportedAndTheOthersRun() throws Exception {
		String report = script("DELETE everything;\nPATH clear;", false, true);
		// The unknown DELETE is reported, but PATH clear still runs afterwards. The overall result
		// is false.
		assertEquals("DELETE everything;\n%3001% DELETE everything\nPATH clear;\n" + msg(21), report);
		ExecuteRunner runner = new ExecuteRunner();
		assertFalse(runner.getresult(work + "missing", false));
		// A script file that does not exist gives 3002.
		assertEquals("%3002%\n", runner.messageExecuteRunner);
	}
}
