/*
 * Builds and runs the main window. main sets default work and methods folders as system properties
 * and then creates the window on the event thread. The constructor publishes the window in
 * Keywords.MainGUI and builds the File and Help menus, whose items all go to actionPerformed. It
 * splits the content between a desktop of internal frames and a read-only message area.
 * updateProject rebuilds the project frame's tree from Keywords.project and the files in each
 * path's folder, and runScript calls it after every script so that paths the script sets appear.
 * The desktop, menu bar, message area and project frame are static, so code outside the window
 * reaches them through the class.
 */
package WellaTo.gui;

import WellaTo.keywords.Keywords;
import WellaTo.supervisor.ExecuteRunner;
import WellaTo.utilities.MessagesReplacer;
import WellaTo.utilities.ProcContainer;
import WellaTo.utilities.StringComparator;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The main window: the desktop of the internal frames, the menu bar, the message area and the
 * project frame.
 */
public class MainGUI extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * The desktop that holds the internal frames.
	 */
	public static JDesktopPane desktop;

	/**
	 * Static so that code outside the window, such as the tests, can find the menus through the
	 * class.
	 */
	public static JMenuBar menubar;

	/**
	 * The area under the desktop where the results are written.
	 */
	public static JTextArea MessageArea;

	/**
	 * The frame with the tree of the known paths and their documents.
	 */
	public static JInternalFrame frameProject;

	/**
	 * The size that new internal frames take.
	 */
	public static int numcol = 640, numrow = 480;

	public static int fontheight = 14;

	/**
	 * Where the file choosers start.
	 */
	public static String lastopeneddir;

	/**
	 * The procedures menu, kept while the program runs.
	 */
	Vector<ProcContainer> procstree = new Vector<ProcContainer>();

	/**
	 * The tree of the project frame.
	 */
	JTree treeProject;

	/**
	 * actionPerformed compares the event source with these items by identity, so each item must
	 * stay the object that addItem returned.
	 */
	JMenuItem runscript, viewimage, personalize, exit, license, warranty, redistribute, authors;

	public static void main(String[] args) {
		// The default is the user's home folder plus SoftwareName, "Work" and a separator, such as
		// home/WellaToWork/. It is used only when no WorkDir property was given. The trailing
		// separator lets Project.getPath results be joined to document names by plain
		// concatenation.
		if (System.getProperty(Keywords.WorkDir) == null)
			System.setProperty(Keywords.WorkDir, System.getProperty("user.home") + File.separator + Keywords.SoftwareName + "Work" + File.separator);
		// mkdirs also creates missing parent folders, does nothing when the folder already exists,
		// and its result is not checked.
		new File(System.getProperty(Keywords.WorkDir)).mkdirs();
		// Defaults to the current directory, again ending with a separator.
		if (System.getProperty(Keywords.MethodsDir) == null)
			System.setProperty(Keywords.MethodsDir, System.getProperty("user.dir") + File.separator);
		// The Swing components are created and shown on the event dispatch thread; main returns
		// before that happens.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new MainGUI().setVisible(true);
			}
		});
	}

	public MainGUI() {
		super(Keywords.SoftwareName);
		// Set first, so the window can be found through Keywords while it is being built and after
		// main has returned.
		Keywords.MainGUI = this;
		lastopeneddir = System.getProperty(Keywords.WorkDir);
		setIconImage(new ImageIcon(MainGUI.class.getResource(Keywords.simpleicon)).getImage());
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		menubar = new JMenuBar();
		// Menu texts come from message numbers, and a number with no message shows as the number
		// in brackets.
		JMenu filemenu = new JMenu(Keywords.Language.getMessage(303));
		runscript = addItem(filemenu, 3010);
		viewimage = addItem(filemenu, 3011);
		personalize = addItem(filemenu, 2347);
		exit = addItem(filemenu, 3012);
		JMenu helpmenu = new JMenu(Keywords.Language.getMessage(3013));
		license = addItem(helpmenu, 121);
		warranty = addItem(helpmenu, 122);
		redistribute = addItem(helpmenu, 123);
		authors = addItem(helpmenu, 124);
		menubar.add(filemenu);
		menubar.add(helpmenu);
		setJMenuBar(menubar);

		desktop = new JDesktopPane();
		MessageArea = new JTextArea(8, 80);
		MessageArea.setEditable(false);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, desktop, new JScrollPane(MessageArea));
		// The desktop takes 80% of any extra height when the window is resized, and the message
		// area takes the rest.
		split.setResizeWeight(0.8);
		getContentPane().add(split, BorderLayout.CENTER);

		// Resizable, maximizable and iconifiable but not closable, so the user can't remove the
		// project frame.
		frameProject = new JInternalFrame(Keywords.Language.getMessage(3016), true, false, true, true);
		frameProject.setFrameIcon(new ImageIcon(MainGUI.class.getResource(Keywords.simpleicon)));
		frameProject.setSize(250, 400);
		// Needs frameProject to exist already, because updateProject writes the new tree into its
		// content pane.
		updateProject();
		desktop.add(frameProject);
		frameProject.setVisible(true);

		setSize(1024, 768);
	}

	/**
	 * Adds to a menu an item with the text of a message.
	 */
	private JMenuItem addItem(JMenu menu, int message) {
		JMenuItem item = new JMenuItem(Keywords.Language.getMessage(message));
		item.addActionListener(this);
		menu.add(item);
		return item;
	}

	/**
	 * Appends a text to the message area.
	 */
	public void addMessage(String message) {
		MessageArea.append(message);
		// Moving the caret to the end makes the scroll pane follow the newest text.
		MessageArea.setCaretPosition(MessageArea.getDocument().getLength());
	}

	/**
	 * Rebuilds the tree of the project frame: the known paths, work first, each with the names of
	 * its documents. A double click on a document shows its information.
	 */
	public void updateProject() {
		DefaultMutableTreeNode top = new DefaultMutableTreeNode(Keywords.Language.getMessage(3016));
		// The keys are copied into a new Vector, so inserting work below does not touch the
		// Project's own table; the names are lowercase because addPath stores them that way.
		Vector<String> names = new Vector<String>(Keywords.project.getNamesAndPaths().keySet());
		Collections.sort(names, new StringComparator());
		// Inserted after sorting, so work is always the first row whatever its name would sort to.
		names.add(0, Keywords.work);
		for (String name : names) {
			DefaultMutableTreeNode pathnode = new DefaultMutableTreeNode(name);
			// listFiles returns null for a missing or unreadable folder; the path node is then
			// still added, with no documents.
			File[] files = new File(Keywords.project.getPath(name)).listFiles();
			if (files != null) {
				Arrays.sort(files);
				for (File f : files) {
					String doc = f.getName();
					// Only files with the document extension are listed, without it: "report.wtd"
					// shows as "report".
					if (doc.endsWith(Keywords.DocExtension))
						pathnode.add(new DefaultMutableTreeNode(doc.substring(0, doc.length() - Keywords.DocExtension.length())));
				}
			}
			top.add(pathnode);
		}
		treeProject = new JTree(top);
		// With the root hidden, row 0 is the work node and its documents follow when it is
		// expanded.
		treeProject.setRootVisible(false);
		treeProject.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				TreePath p = treeProject.getPathForLocation(e.getX(), e.getY());
				// A path count of 3 means root, path node and document node, so double clicks on a
				// path row or on empty space do nothing; the document is passed as
				// "path.document", such as "work.report".
				if (e.getClickCount() == 2 && p != null && p.getPathCount() == 3)
					new DocInfoGUI(p.getPathComponent(1) + "." + p.getLastPathComponent());
			}
		});
		// The old content is removed first so repeated calls replace the tree instead of stacking
		// scroll panes, and validate lays out the new one.
		frameProject.getContentPane().removeAll();
		frameProject.getContentPane().add(new JScrollPane(treeProject));
		frameProject.validate();
	}

	/**
	 * Runs a script file, writes its report into the message area and rebuilds the project frame.
	 */
	public void runScript(String fileName) {
		ExecuteRunner runner = new ExecuteRunner();
		// echo is true so the report shows each statement before its result; the boolean result is
		// ignored because every error is already in the report.
		runner.getresult(fileName, true);
		// The %N% codes of the report are turned into message texts before they are shown.
		addMessage(MessagesReplacer.replaceMessages(runner.messageExecuteRunner) + "\n");
		// Rebuilt because PATH statements may have added paths and scripts may have changed
		// documents.
		updateProject();
	}

	/**
	 * Shows an image in a zoomable viewer that can save a copy of it.
	 */
	public void viewImage(String fileName) {
		ImageViewer viewer = new ImageViewer(fileName, "");
		viewer.setZoomable();
		viewer.setsavebut(Keywords.Language.getMessage(3015));
		viewer.paintImage();
	}

	/**
	 * Asks for a file, starting from the last folder opened.
	 */
	private File chooseFile(final String extension, final String description) {
		JFileChooser fc = new JFileChooser(new File(lastopeneddir));
		// A null extension sets no filter, so every file is offered; directories always pass the
		// filter so the user can move between folders.
		if (extension != null)
			fc.setFileFilter(new FileFilter() {
				@Override
				public boolean accept(File f) {
					return (f.getName().endsWith(extension) || f.isDirectory());
				}

				@Override
				public String getDescription() {
					return description;
				}
			});
		// Cancel or an error returns null, and both callers check for it.
		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return null;
		// The folder of the chosen file becomes the starting folder of the next chooser.
		lastopeneddir = fc.getSelectedFile().getParent();
		return fc.getSelectedFile();
	}

	/**
	 * One listener for every menu item, dispatching on the identity of the source; exit ends the
	 * process directly.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == runscript) {
			File file = chooseFile(Keywords.ScriptExtension, Keywords.Language.getMessage(3014));
			if (file != null)
				runScript(file.getPath());
		} else if (source == viewimage) {
			File file = chooseFile(null, null);
			if (file != null)
				viewImage(file.getPath());
		} else if (source == personalize) {
			new MenuProcPersonalizer(procstree);
		} else if (source == exit) {
			System.exit(0);
		} else if (source == license) {
			// The argument 0 to 3 follows the order of the Help items: license, warranty,
			// redistribution and authors.
			new LicenseShow(0);
		} else if (source == warranty) {
			new LicenseShow(1);
		} else if (source == redistribute) {
			new LicenseShow(2);
		} else if (source == authors) {
			new LicenseShow(3);
		}
	}
}
