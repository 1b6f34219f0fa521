/*
 * Drives the real main window on the event thread, with the work folder pointed at a temporary
 * folder that holds a sample document. The tests cover the menus, the project tree, the help
 * frames, the image viewer, opening and saving a document from the tree, a script run and the
 * procedures personalizer. Dialogs are answered by a TestHelper, and join waits for it. Each test
 * starts a new window and disposes it afterwards, but Keywords.project and MainGUI's static fields
 * outlive a test, so start() resets the paths.
 */
package WellaTo.gui;

import static WellaTo.gui.TestHelper.find;
import static WellaTo.gui.TestHelper.item;
import static org.junit.Assert.*;

import WellaTo.keywords.Keywords;
import WellaTo.utilities.License;
import WellaTo.utilities.ProcContainer;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainGUITest {

	/**
	 * Each test gets a fresh temporary folder, deleted afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	MainGUI gui;

	@Before
	public void start() throws Exception {
		// Set before main runs, so main keeps it instead of using the home folder; the paths are
		// cleared because Keywords.project is shared by all the tests.
		System.setProperty(Keywords.WorkDir, tmp.getRoot().getPath() + File.separator);
		Keywords.project.clearPath();
		TestHelper.makeDoc(tmp.newFile("report" + Keywords.DocExtension), "Ann\tsales\tThe year\t0\t2024-01-02\treport.txt");
		// main only queues the window's creation; invokeAndWait on an empty task returns after
		// that earlier task, because the event queue runs tasks in order.
		MainGUI.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> {});
		// The constructor stored the window in Keywords.MainGUI.
		gui = Keywords.MainGUI;
	}

	@After
	public void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> gui.dispose());
	}

	static String msg(int code) {
		return Keywords.Language.getMessage(code);
	}

	/** The frame on the desktop with a title, or null. */
	static JInternalFrame frame(String title) {
		// Returns the first visible frame whose title matches exactly.
		for (JInternalFrame f : MainGUI.desktop.getAllFrames())
			if (f.getTitle().equals(title) && f.isVisible())
				return f;
		return null;
	}

	/** The white picture fills the label's image from corner to corner, with no margin or cut. */
	static void assertImageFillsIcon(JLabel label) {
		BufferedImage shown = (BufferedImage) ((ImageIcon) label.getIcon()).getImage();
		// getRGB returns ARGB, and opaque white is 0xFFFFFFFF, which is -1 as an int.
		assertEquals(-1, shown.getRGB(0, 0));
		assertEquals(-1, shown.getRGB(shown.getWidth() - 1, shown.getHeight() - 1));
	}

	@Test
	public void mainWindowShowsMenusAndTheWorkDocuments() throws Exception {
		assertTrue(gui.isShowing());
		// Both File and Help hold four items.
		assertEquals(msg(303), MainGUI.menubar.getMenu(0).getText());
		assertEquals(4, MainGUI.menubar.getMenu(0).getItemCount());
		assertEquals(4, MainGUI.menubar.getMenu(1).getItemCount());
		assertTrue(MainGUI.frameProject.isShowing());
		// The root is hidden, so expanding row 0 opens work and row 1 becomes its only document,
		// "report".
		SwingUtilities.invokeAndWait(() -> gui.treeProject.expandRow(0));
		assertEquals("work", gui.treeProject.getPathForRow(0).getLastPathComponent().toString());
		assertEquals("report", gui.treeProject.getPathForRow(1).getLastPathComponent().toString());
	}

	@Test
	public void helpMenuShowsEachTextWithItsTitleAboveIt() throws Exception {
		String[] texts = { License.getLicense(), License.getWarranty(), License.getRedistribute(), License.getAuthors() };
		for (int i = 0; i < 4; i++) {
			// The lambda can capture only final values, so the shown texts are copied into these
			// components to be checked outside it.
			final JLabel title = new JLabel();
			final JTextPane text = new JTextPane();
			final int type = i;
			SwingUtilities.invokeAndWait(() -> {
				// The Help items carry messages 121 to 124 in the order of the texts array.
				item(MainGUI.menubar, msg(121 + type)).doClick();
				JInternalFrame f = frame(msg(120));
				JLabel shown = find(f.getContentPane(), JLabel.class);
				title.setText(shown.getText());
				text.setText(find(f.getContentPane(), JTextPane.class).getText());
				JScrollPane scroll = find(f.getContentPane(), JScrollPane.class);
				assertTrue(shown.getHeight() > 0);
				// The label's bottom edge, in frame coordinates, must not be below the scroll
				// pane's top, so the title sits above the text.
				assertTrue(SwingUtilities.convertPoint(shown, 0, shown.getHeight(), f).y <= SwingUtilities.convertPoint(scroll, 0, 0, f).y);
				// The File menu is disabled while a help frame is open and enabled again once it
				// is disposed.
				assertFalse(MainGUI.menubar.getMenu(0).isEnabled());
				f.dispose();
			});
			assertEquals(msg(121 + i), title.getText());
			assertEquals(texts[i], text.getText());
			assertTrue(MainGUI.menubar.getMenu(0).isEnabled());
		}
		SwingUtilities.invokeAndWait(() -> {
			// After shrinking the window, the help frame must fit inside the desktop with at least
			// 20 pixels to spare in each direction.
			gui.setSize(300, 250);
			gui.validate();
			item(MainGUI.menubar, msg(121)).doClick();
			JInternalFrame f = frame(msg(120));
			assertTrue(f.getWidth() <= MainGUI.desktop.getWidth() - 20);
			assertTrue(f.getHeight() <= MainGUI.desktop.getHeight() - 20);
			f.dispose();
		});
	}

	@Test
	public void imageViewerZoomsAndSavesACopy() throws Exception {
		File picture = tmp.newFile("picture.png");
		// A new image starts black; fillRect paints it with the graphics' default color.
		BufferedImage white = new BufferedImage(100, 80, BufferedImage.TYPE_INT_RGB);
		white.getGraphics().fillRect(0, 0, 100, 80);
		ImageIO.write(white, "png", picture);
		File copy = new File(tmp.getRoot(), "copy.png");
		// The helper is given the text "200" and the copy file as answers for the dialogs that the
		// viewer opens.
		TestHelper dialogs = new TestHelper("200", copy);
		SwingUtilities.invokeAndWait(() -> {
			gui.viewImage(picture.getPath());
			JInternalFrame f = frame(msg(2716) + " picture.png");
			JLabel label = find(f.getContentPane(), JLabel.class);
			assertEquals(100, label.getIcon().getIconWidth());
			item(f.getJMenuBar(), msg(2780)).doClick();
			// Zooming takes the 100 by 80 picture to 200 by 160, keeping its proportions.
			assertEquals(200, label.getIcon().getIconWidth());
			assertEquals(160, label.getIcon().getIconHeight());
			assertImageFillsIcon(label);
			item(f.getJMenuBar(), msg(2906)).doClick();
			assertImageFillsIcon(label);
			item(f.getJMenuBar(), msg(3015)).doClick();
			item(f.getJMenuBar(), msg(2718)).doClick();
		});
		dialogs.join(5000);
		// The saved copy must equal the original file byte for byte, not a re-encoding of the
		// zoomed image, and the original must remain.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(copy.toPath()));
		assertTrue(picture.exists());
	}

	@Test
	public void documentOpensFromTheProjectFrameAndSaveChangesIt() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			gui.treeProject.expandRow(0);
			Rectangle r = gui.treeProject.getRowBounds(1);
			// A synthetic click with a count of 2 on the "report" row reaches updateProject's
			// listener with a path of three components and opens "work.report".
			gui.treeProject.dispatchEvent(new MouseEvent(gui.treeProject, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false));
			JInternalFrame f = frame("report");
			// The project frame is hidden while the document frame is open and shown again after
			// it is disposed.
			assertFalse(MainGUI.frameProject.isVisible());
			JTextField keywords = find(f.getContentPane(), JTextField.class);
			// The first text field shows the second Info field, "sales".
			assertEquals("sales", keywords.getText());
			keywords.setText("costs; taxes");
			for (java.awt.Component c : find(f.getContentPane(), JButton.class).getParent().getComponents())
				if (((JButton) c).getText().equals(msg(170)))
					((JButton) c).doClick();
			f.dispose();
			assertTrue(MainGUI.frameProject.isVisible());
		});
		File doc = new File(tmp.getRoot(), "report" + Keywords.DocExtension);
		// Only the keyword field changes, and the ";" is kept as plain text.
		assertEquals("Ann\tcosts; taxes\tThe year\t0\t2024-01-02\treport.txt", TestHelper.readEntry(doc, "Info"));
		// The document's other entry is copied unchanged.
		assertEquals("1 2 3", TestHelper.readEntry(doc, "Data"));
		assertTrue(MainGUI.MessageArea.getText().contains(msg(3007)));
	}

	@Test
	public void scriptRunsEachStatementIntoTheMessageArea() throws Exception {
		File data = tmp.newFolder("data");
		TestHelper.makeDoc(new File(data, "sales" + Keywords.DocExtension), "Bob\told\tText\t1\t2024-01-02\tsales.txt");
		Files.write(new File(data, "plan" + Keywords.ProjectExtension).toPath(), "project".getBytes());
		File script = tmp.newFile("script" + Keywords.ScriptExtension);
		// PATH adds data, PROJECT copies the plan into work as copy, and the Document step changes
		// author and description while the keyword stays "old".
		Files.write(script.toPath(), ("PATH data=" + data.getPath() + ";\nPROJECT USE=data.plan;\nPROJECT SAVE=work.copy;\n"
				+ "Document Updateinfo docpath=data;\ndocname sales;\nauthor Eve;\ndescription New text;\nrun;\n").getBytes());
		SwingUtilities.invokeAndWait(() -> gui.runScript(script.getPath()));
		String shown = MainGUI.MessageArea.getText();
		// Each of these messages must appear in the area after its code has been replaced.
		for (int code : new int[] { 28, 33, 36, 3007 })
			assertTrue(shown, shown.contains(msg(code)));
		// echo writes each statement into the report.
		assertTrue(shown.contains("PROJECT USE=data.plan;"));
		assertEquals("project", new String(Files.readAllBytes(new File(tmp.getRoot(), "copy" + Keywords.ProjectExtension).toPath())));
		assertEquals("Eve\told\tNew text\t1\t2024-01-02\tsales.txt", TestHelper.readEntry(new File(data, "sales" + Keywords.DocExtension), "Info"));
		// runScript rebuilt the tree, so with work collapsed at row 0 the new path "data" is row
		// 1.
		assertEquals("data", gui.treeProject.getPathForRow(1).getLastPathComponent().toString());
	}

	/** Selects the row of the personalizer's tree that shows a text. */
	static void select(MenuProcPersonalizer mp, String text) {
		// getRowCount is read on every pass, so rows that expandRow adds are also visited.
		for (int row = 0; row < mp.tree.getRowCount(); row++)
			if (mp.tree.getPathForRow(row).getLastPathComponent().toString().equals(text)) {
				mp.tree.setSelectionRow(row);
				mp.tree.expandRow(row);
			}
	}

	/** Right-clicks the row of the personalizer's tree that shows a text, as on Linux: the press is the trigger. */
	static void rightClick(MenuProcPersonalizer mp, String text) {
		select(mp, text);
		Rectangle r = mp.tree.getPathBounds(mp.tree.getSelectionPath());
		// The press itself carries the popup trigger, and a plain release follows it.
		mp.tree.dispatchEvent(new MouseEvent(mp.tree, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
		mp.tree.dispatchEvent(new MouseEvent(mp.tree, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON3));
		assertTrue(mp.popup.isVisible());
	}

	@Test
	public void procedureMovedToAnotherGroupIsSavedLoadedAndKept() throws Exception {
		File menu = new File(tmp.getRoot(), "menu" + Keywords.ProcMenuExtension);
		final MenuProcPersonalizer[] mp = new MenuProcPersonalizer[1];
		// The same menu file answers both the save dialog and the load dialog.
		TestHelper dialogs = new TestHelper(menu, menu);
		SwingUtilities.invokeAndWait(() -> {
			item(MainGUI.menubar, msg(2347)).doClick();
			JInternalFrame f = frame(msg(2347));
			// The personalizer is the action listener of its own menu item, which is how the test
			// reaches it.
			mp[0] = (MenuProcPersonalizer) item(f.getJMenuBar(), msg(2360)).getActionListeners()[0];
			mp[0].reload.doClick();
			// Expanding group 5001 makes the row of its procedure 5011 exist for the right click.
			select(mp[0], msg(5001));
			rightClick(mp[0], msg(5011));
			// Before anything is copied, copy is enabled and paste is not.
			assertTrue(mp[0].copy.isEnabled() && !mp[0].paste.isEnabled());
			assertEquals("SORT", ((ToolTipTreeNode) mp[0].tree.getSelectionPath().getLastPathComponent()).getToolTipText());
			mp[0].copy.doClick();
			rightClick(mp[0], msg(5002));
			assertTrue(mp[0].paste.isEnabled());
			mp[0].paste.doClick();
			// The moved procedure is saved, the tree reloaded, and the file loaded back into the
			// menu.
			mp[0].save.doClick();
			mp[0].reload.doClick();
			mp[0].load.doClick();
			mp[0].exitmenu.doClick();
			item(MainGUI.menubar, msg(2347)).doClick();
		});
		dialogs.join(5000);
		assertTrue(dialogs.messages.isEmpty());
		// After the load, MainGUI's procstree holds two groups: 5002 with MEANS followed by SORT,
		// and the other with PRINT only.
		assertEquals(2, gui.procstree.size());
		for (ProcContainer group : gui.procstree)
			if (group.getGroupName().equals(msg(5002)))
				assertEquals(Arrays.asList("MEANS", "SORT"), group.getProcNames());
			else
				assertEquals(Arrays.asList("PRINT"), group.getProcNames());
		JInternalFrame again = frame(msg(2347));
		MenuProcPersonalizer reopened = (MenuProcPersonalizer) item(again.getJMenuBar(), msg(2360)).getActionListeners()[0];
		// Every Personalize click creates a new personalizer, whose tree shows the two groups
		// collapsed.
		assertNotSame(mp[0], reopened);
		assertEquals(2, reopened.tree.getRowCount());
	}
}
