/*
 * Runs on a daemon thread that checks the open windows every 100 ms. It answers each showing
 * JDialog with the next prepared answer on the event thread, then waits for that dialog to close
 * before it looks again. Polling stops once every answer is used or 20 seconds have passed. The
 * message of each answered option pane is recorded in messages. Static helpers find components in
 * a tree or a menu bar, and write or read zip documents that have Info and Data entries.
 */
package WellaTo.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Scanner;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers, from its own thread, the modal dialogs that a test's click opens, in order: a file
 * chooser with a File, an input with a String, a message with null, a question with an Integer.
 * Also builds and reads document files.
 */
public class TestHelper extends Thread {

	private final Object[] answers;
	private int next = 0;
	/** The messages of the option panes that were answered. */
	public final Vector<String> messages = new Vector<String>();

	/**
	 * Polling starts at once, so build the helper before the action that opens the dialogs.
	 * Because it is a daemon, it never keeps the JVM running after the tests end.
	 */
	public TestHelper(Object... answers) {
		this.answers = answers;
		setDaemon(true);
		start();
	}

	public void run() {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (next < answers.length && System.currentTimeMillis() < end) {
				Thread.sleep(100);
				for (final Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && next < answers.length) {
						final Object answer = answers[next++];
						// Swing components are changed on the event dispatch thread. invokeAndWait
						// also makes this thread wait until the answer has been applied before it
						// checks whether the dialog is still showing.
						SwingUtilities.invokeAndWait(() -> answer(w, answer));
						// Waiting here until the dialog hides keeps a dialog that is still visible
						// from taking a second answer on the next pass.
						while (w.isShowing())
							Thread.sleep(50);
					}
			}
		} catch (Exception e) {
			// Only this helper thread ends; the exception does not reach the test thread.
			throw new RuntimeException(e);
		}
	}

	/**
	 * A file chooser takes the answer as a File, and approving it closes the dialog. Any other
	 * dialog is handled as an option pane, and its message is logged first.
	 */
	private void answer(Window w, Object answer) {
		JFileChooser fc = find(w, JFileChooser.class);
		if (fc != null) {
			fc.setSelectedFile((File) answer);
			fc.approveSelection();
			return;
		}
		JOptionPane pane = find(w, JOptionPane.class);
		messages.add(String.valueOf(pane.getMessage()));
		// An input dialog returns the input value, so a String answer is set there before the
		// value below closes the pane.
		if (answer instanceof String)
			pane.setInputValue(answer);
		// An Integer, such as JOptionPane.NO_OPTION, becomes the chosen option. Every other
		// answer, including a String or null, counts as OK_OPTION.
		pane.setValue(answer instanceof Integer ? answer : JOptionPane.OK_OPTION);
	}

	/** Returns the first component of a type inside a container, or null. */
	public static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		// A JMenu keeps its items in a popup menu rather than as child components, so
		// getMenuComponents is used for it. A component that is not a container has no children.
		Component[] children = (c instanceof JMenu) ? ((JMenu) c).getMenuComponents()
				: (c instanceof Container) ? ((Container) c).getComponents() : new Component[0];
		// The search is depth first in component order, so the first match in that order is
		// returned.
		for (Component child : children) {
			T found = find(child, type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Returns the item of a menu bar that shows a text. */
	public static JMenuItem item(JMenuBar bar, String text) {
		// Only the direct items of each top-level menu are checked, so items inside submenus are
		// never found. Returns null when no item shows the text.
		for (int i = 0; i < bar.getMenuCount(); i++)
			for (Component c : bar.getMenu(i).getMenuComponents())
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text))
					return (JMenuItem) c;
		return null;
	}

	/** Writes a document with an Info entry (when info is not null) and a Data entry. */
	public static void makeDoc(File doc, String info) throws Exception {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(doc));
		// A null info leaves out the Info entry, which gives a document that has no Info.
		if (info != null) {
			out.putNextEntry(new ZipEntry("Info"));
			out.write(info.getBytes());
		}
		out.putNextEntry(new ZipEntry("Data"));
		// The Data entry always holds the same three numbers, so a test can check that Data was
		// left untouched.
		out.write("1 2 3".getBytes());
		out.close();
	}

	/** Reads an entry of a document. */
	public static String readEntry(File doc, String name) throws Exception {
		ZipFile zip = new ZipFile(doc);
		InputStream in = zip.getInputStream(zip.getEntry(name));
		// The \A delimiter matches only at the start of the input, so next() returns the whole
		// entry as one token. An empty entry would make next() throw NoSuchElementException.
		String text = new Scanner(in).useDelimiter("\\A").next();
		zip.close();
		return text;
	}
}
