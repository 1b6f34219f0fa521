/*
 * Writes procedure menus to a file and reads them back. It checks how the reader reconciles the
 * file with the procedures it finds installed, which here are PRINT, SORT and MEANS. It also
 * checks StepInfoGetter's grouping and the search text it builds from those procedures' step info
 * and parameters. Expected labels come from Keywords.Language messages.
 */
package WellaTo.utilities;

import static org.junit.Assert.*;

import WellaTo.keywords.Keywords;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProcMenuTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static Vector<String> list(String... values) {
		return new Vector<String>(Arrays.asList(values));
	}

	File write(String text) throws Exception {
		// Each call creates a new, uniquely named temporary file.
		File file = tmp.newFile();
		Files.write(file.toPath(), text.getBytes());
		return file;
	}

	@Test
	public void roundTripKeepsOrderAndEmptyGroups() throws Exception {
		Vector<ProcContainer> menus = new Vector<ProcContainer>();
		// The groups are not in alphabetical order and one of them is empty, so the round trip
		// shows that order is kept and that empty groups survive.
		menus.add(new ProcContainer("Second", list("PRINT", "SORT"), list("Print it", "Sort it")));
		menus.add(new ProcContainer("Empty", list(), list()));
		menus.add(new ProcContainer("First", list("MEANS"), list("Means")));
		File file = new File(tmp.getRoot(), "menu" + Keywords.ProcMenuExtension);
		assertTrue(new ProcMenuWriter(menus, file).getresult());
		ProcMenuReader reader = new ProcMenuReader(file.getPath());
		assertTrue(reader.getresult());
		// A menu that lists exactly the installed procedures needs no additions or removals.
		assertEquals(0, reader.getnewprocs() + reader.getdelprocs());
		Vector<ProcContainer> read = reader.getmenus();
		assertEquals(3, read.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(menus.get(i).getGroupName(), read.get(i).getGroupName());
			assertEquals(menus.get(i).getProcNames(), read.get(i).getProcNames());
			assertEquals(menus.get(i).getLabelNames(), read.get(i).getLabelNames());
		}
		// Writing to a directory instead of a file fails.
		assertFalse(new ProcMenuWriter(menus, tmp.getRoot()).getresult());
	}

	@Test
	public void readerDropsProceduresNotInstalledAndAddsTheMissingOnes() throws Exception {
		// GONE is not installed, so it is dropped. PRINT and MEANS are missing from the file, so
		// they are added.
		ProcMenuReader reader = new ProcMenuReader(write("Mine\n\tGONE\tOld one\n\tSORT\tMy sort\n").getPath());
		assertTrue(reader.getresult());
		assertEquals(1, reader.getdelprocs());
		assertEquals(2, reader.getnewprocs());
		Vector<ProcContainer> menus = reader.getmenus();
		assertEquals(list("SORT"), menus.get(0).getProcNames());
		assertEquals(list("My sort"), menus.get(0).getLabelNames());
		// The added procedures go into a new group named by message 2364 and are labelled from
		// their step info, such as 5013 for MEANS.
		assertEquals(Keywords.Language.getMessage(2364), menus.get(1).getGroupName());
		assertEquals(2, menus.get(1).getProcNames().size());
		assertTrue(menus.get(1).getLabelNames().contains(Keywords.Language.getMessage(5013)));
	}

	@Test
	public void missingOrMalformedFileIsNotRead() throws Exception {
		// Each of these is rejected in turn: a file that does not exist, a procedure line before
		// any group, a procedure line with no label, and a blank line.
		assertFalse(new ProcMenuReader(new File(tmp.getRoot(), "none").getPath()).getresult());
		assertFalse(new ProcMenuReader(write("\tSORT\tBefore any group\n").getPath()).getresult());
		assertFalse(new ProcMenuReader(write("Group\n\tSORT\n").getPath()).getresult());
		assertFalse(new ProcMenuReader(write("Group\n\nOther\n").getPath()).getresult());
	}

	@Test
	public void stepInfoGroupsTheStepsByTheirFirstField() {
		// Entries are keyed by group code: 5001 holds print and sort, and 5002 holds means. Each
		// entry is the label code followed by the class name.
		Hashtable<String, Vector<String[]>> info = StepInfoGetter.getStepInfo(Keywords.PROC);
		assertEquals(2, info.size());
		assertEquals(2, info.get("5001").size());
		assertEquals(1, info.get("5002").size());
		assertArrayEquals(new String[] { "5013", "ProcMeans" }, info.get("5002").get(0));
		// An unknown kind gives an empty table rather than null.
		assertTrue(StepInfoGetter.getStepInfo("Nothing").isEmpty());
	}

	@Test
	public void allInfoAddsTheListOptionsToTheSearchText() {
		Hashtable<String, String> rows = new Hashtable<String, String>();
		// Each row holds the search text in row[0], the class name in row[2] and the group label
		// in row[3].
		for (String[] row : StepInfoGetter.getAllInfo("proc")) {
			assertEquals(Keywords.Language.getMessage(row[2].equals("ProcMeans") ? 5002 : 5001), row[3]);
			rows.put(row[2], row[0]);
		}
		// The search text joins, in order, the group label, the procedure label, each parameter
		// label and that parameter's option labels. A procedure with no parameters ends after its
		// own label.
		assertEquals("Data management Sort a data set Order Ascending Descending", rows.get("ProcSort"));
		assertEquals("Statistics Descriptive statistics Statistics to compute Mean Minimum Maximum", rows.get("ProcMeans"));
		assertEquals("Data management Print a data set", rows.get("ProcPrint"));
	}

	@Test
	public void missingMethodsJarGivesEmptyAnswers() {
		String methods = System.getProperty(Keywords.MethodsDir);
		// Pointing MethodsDir at an empty folder makes both lookups return empty results instead
		// of failing. The old value is restored in finally so that later tests find the procedures
		// again.
		System.setProperty(Keywords.MethodsDir, tmp.getRoot().getPath() + File.separator);
		try {
			assertTrue(StepInfoGetter.getStepInfo(Keywords.PROC).isEmpty());
			assertTrue(StepInfoGetter.getAllInfo(Keywords.PROC).isEmpty());
		} finally {
			System.setProperty(Keywords.MethodsDir, methods);
		}
	}
}
