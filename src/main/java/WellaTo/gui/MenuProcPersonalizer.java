/*
 * Opens an internal frame on the main desktop where the user edits a list of proc groups, shown as
 * a two-level tree of groups over labelled proc entries, and disables the main menu bar until that
 * frame closes. The shared procstree vector is the model. Each edit clears and refills it, then
 * calls updateTree to build a fresh JTree, which is wrapped in a new scroll pane. Menu and popup
 * items all route to actionPerformed, which dispatches on the event source. Copy records a label
 * and its group in fields that a later paste on another group uses to move that entry.
 */
package WellaTo.gui;

import WellaTo.keywords.Keywords;
import WellaTo.utilities.ProcContainer;
import WellaTo.utilities.ProcMenuReader;
import WellaTo.utilities.ProcMenuWriter;
import WellaTo.utilities.StepInfoGetter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.ToolTipManager;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The Class MenuProcPersonalizer for customizing the proc menu
 */
public class MenuProcPersonalizer implements ActionListener {

	/** The menu el. */
	MenuElement[] menuEl;

	/** The internal frame. */
	JInternalFrame FirstLevelPanel;

	/** The icon set. */
	ImageIcon iconSet;

	/** The tree of procs. */
	JTree tree;

	/** The exit menu item . */
	JMenuItem exitmenu;

	/** The reload menu item. */
	JMenuItem reload;

	/** The save menu item. */
	JMenuItem save;

	/** The new group menu item. */
	JMenuItem newgroup;

	/** The popup menu for each tree element. */
	JPopupMenu popup;

	/** The rename menu item. */
	JMenuItem rename;

	/** The up menu item. */
	JMenuItem up;

	/** The down menu item. */
	JMenuItem down;

	/** The copy menu item. */
	JMenuItem copy;

	/** The paste menu item. */
	JMenuItem paste;

	/** The delgroup menu item. */
	JMenuItem delgroup;

	/** The load menu item. */
	JMenuItem load;

	/** The tree of procs. */
	JTree treeprocs;

	/** The model for the tree. */
	TreeModel modeltree;

	/** The whole vector of menus. */
	Vector<ProcContainer> procstree;

	/** The scroll panel to visualize the selection. */
	JScrollPane scrollfirstpanel;

	/** The number of elements of each group, used to find the empty groups. */
	Hashtable<String, Integer> testgroups;

	/** The var used to know if copy command has been used. */
	boolean elementcopied = false;

	/** The group name of the copied proc. */
	String groupnamecopied;

	/** The label of the copied proc. */
	String labelcopied;

	/**
	 * Instantiates a new MenuProcPersonalizer.
	 * 
	 * @param procstree
	 *            the procstree
	 */
	public MenuProcPersonalizer(Vector<ProcContainer> procstree) {
		// The vector is kept by reference, so edits that clear and refill procstree change the
		// caller's vector too, and so does Load, which refills it with the menus that the reader returns.
		this.procstree = procstree;
		DefaultMutableTreeNode top = new DefaultMutableTreeNode(Keywords.Language.getMessage(108));
		DefaultMutableTreeNode category, subelement;
		for (int i = 0; i < procstree.size(); i++) {
			ProcContainer tempo = procstree.get(i);
			category = new DefaultMutableTreeNode(tempo.getGroupName());
			Vector labs = tempo.getLabelNames();
			Vector procsnames = tempo.getProcNames();
			for (int j = 0; j < labs.size(); j++) {
				subelement = new ToolTipTreeNode((String) labs.get(j), (String) procsnames.get(j));
				category.add(subelement);
			}
			top.add(category);
		}
		// disable the menu
		menuEl = MainGUI.menubar.getSubElements();
		for (int i = 0; i < menuEl.length; i++) {
			menuEl[i].getComponent().setEnabled(false);
		}
		// All four flags are on, so the user can close the frame with its own control, which fires
		// the closing and closed events handled below.
		boolean resizable = true, closable = true, maximizable = true, iconifiable = true;
		String lab = Keywords.Language.getMessage(2347);
		FirstLevelPanel = new JInternalFrame(lab, resizable, closable, maximizable, iconifiable);
		FirstLevelPanel.addInternalFrameListener(new InternalFrameListener() {
			@Override
			public void internalFrameActivated(InternalFrameEvent arg0) {

			}

			@Override
			public void internalFrameClosed(InternalFrameEvent arg0) {

				// The closed event is also fired by dispose, which is how the Exit item reaches
				// this path and brings the main menu back.
				for (int i = 0; i < menuEl.length; i++) {
					menuEl[i].getComponent().setEnabled(true);

				}
			}

			@Override
			public void internalFrameClosing(InternalFrameEvent arg0) {
				// Enabling here as well lets the main menu return as soon as closing starts; a
				// second setEnabled(true) on close changes nothing.
				for (int i = 0; i < menuEl.length; i++) {
					menuEl[i].getComponent().setEnabled(true);
				}
			}

			@Override
			public void internalFrameDeactivated(InternalFrameEvent arg0) {

			}

			@Override
			public void internalFrameDeiconified(InternalFrameEvent arg0) {

			}

			@Override
			public void internalFrameIconified(InternalFrameEvent arg0) {

			}

			@Override
			public void internalFrameOpened(InternalFrameEvent arg0) {

			}
		});
		// The resource named by Keywords.simpleicon must exist beside this class, because
		// getResource returns null otherwise and ImageIcon cannot be built from a null URL.
		URL image = MenuProcPersonalizer.class.getResource(Keywords.simpleicon);

		iconSet = new ImageIcon(image);
		// The frame starts at MainGUI.numcol by MainGUI.numrow, but the pack call further down
		// resizes it to the preferred size of its contents.
		FirstLevelPanel.setSize(MainGUI.numcol, MainGUI.numrow);
		FirstLevelPanel.setFrameIcon(iconSet);

		// One popup serves every tree that updateTree builds later, because each new tree's mouse
		// listener shows this same popup after switching copy and paste on or off.
		popup = new JPopupMenu();
		rename = new JMenuItem(Keywords.Language.getMessage(2353));
		rename.addActionListener(this);
		copy = new JMenuItem(Keywords.Language.getMessage(2361));
		copy.addActionListener(this);
		paste = new JMenuItem(Keywords.Language.getMessage(2362));
		paste.addActionListener(this);
		up = new JMenuItem(Keywords.Language.getMessage(2357));
		up.addActionListener(this);
		down = new JMenuItem(Keywords.Language.getMessage(2358));
		down.addActionListener(this);
		popup.add(rename);
		popup.add(up);
		popup.add(down);
		popup.add(copy);
		popup.add(paste);
		// updateTree must run before the scroll pane is made, since it is what assigns the tree
		// field that the pane wraps.
		updateTree();
		scrollfirstpanel = new JScrollPane(tree);
		scrollfirstpanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollfirstpanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// menu bar

		JMenuBar menubar = new JMenuBar();
		// The File menu holds reload, load, save and exit, and the Group menu holds new group and
		// delete groups; all of them report to actionPerformed.
		JMenu filemenu = new JMenu(Keywords.Language.getMessage(303));
		reload = new JMenuItem(Keywords.Language.getMessage(2360));
		reload.addActionListener(this);
		load = new JMenuItem(Keywords.Language.getMessage(2365));
		load.addActionListener(this);
		save = new JMenuItem(Keywords.Language.getMessage(2349));
		save.addActionListener(this);
		exitmenu = new JMenuItem(Keywords.Language.getMessage(168));
		exitmenu.addActionListener(this);
		filemenu.add(reload);
		filemenu.add(load);
		filemenu.add(save);
		filemenu.add(exitmenu);
		JMenu groupmenu = new JMenu(Keywords.Language.getMessage(2350));
		newgroup = new JMenuItem(Keywords.Language.getMessage(2351));
		newgroup.addActionListener(this);
		groupmenu.add(newgroup);
		delgroup = new JMenuItem(Keywords.Language.getMessage(2352));
		delgroup.addActionListener(this);
		groupmenu.add(delgroup);
		menubar.add(filemenu);
		menubar.add(groupmenu);
		// add the frame
		FirstLevelPanel.setJMenuBar(menubar);
		FirstLevelPanel.getContentPane().add(scrollfirstpanel);

		FirstLevelPanel.repaint();
		FirstLevelPanel.setVisible(true);
		// pack follows setVisible, so the final size is the preferred size of the menu bar and
		// scrolled tree, not the size set earlier.
		FirstLevelPanel.pack();
		MainGUI.desktop.add(FirstLevelPanel);
		MainGUI.desktop.repaint();
		// setSelected can throw PropertyVetoException; it is caught and ignored, so a vetoed
		// selection still leaves the frame shown on the desktop.
		try {
			FirstLevelPanel.setEnabled(true);
			FirstLevelPanel.toFront();
			FirstLevelPanel.show();
			FirstLevelPanel.setSelected(true);
		} catch (Exception ee) {
		}
	}

	/**
	 * Check if a ProcContainer exist already.
	 * 
	 * @param st
	 *            the label to check
	 * 
	 * @return true if it exist
	 */
	public boolean checkexist(String st) {

		// Groups and proc labels share one namespace here: the text matches if it equals any group
		// name or any label in any group, compared case-sensitively. The loop does not stop at the
		// first hit, so it always scans the whole list. Example: with group A holding labels x and
		// y, "y" and "A" give true, "Y" gives false.
		boolean test = false;
		for (int i = 0; i < procstree.size(); i++) {
			ProcContainer tempo = procstree.get(i);
			if (tempo.getGroupName().equals(st)) {
				test = true;
			}
			Vector labs = tempo.getLabelNames();
			for (int j = 0; j < labs.size(); j++) {
				if (labs.get(j).equals(st)) {
					test = true;
				}
			}
		}
		return test;
	}

	/**
	 * Update tree.
	 */
	public void updateTree() {

		// Builds a brand-new tree from procstree on every call and assigns it to the tree field,
		// so a scroll pane holding the previous tree keeps showing old data until the caller swaps
		// it. The root is labelled with message 108 and hidden, so the top visible rows are the
		// groups.
		DefaultMutableTreeNode top = new DefaultMutableTreeNode(Keywords.Language.getMessage(108));
		DefaultMutableTreeNode category, subelement;
		for (int i = 0; i < procstree.size(); i++) {
			ProcContainer tempo = procstree.get(i);
			// Group nodes use their own name as tooltip. Proc nodes show the label and use the
			// proc name as tooltip. Labels and proc names are paired by index, so both vectors of
			// a container must be the same length.
			category = new ToolTipTreeNode(tempo.getGroupName(), tempo.getGroupName());
			Vector procsnames = tempo.getLabelNames();
			Vector procs = tempo.getProcNames();
			for (int j = 0; j < procsnames.size(); j++) {
				subelement = new ToolTipTreeNode((String) procsnames.get(j), (String) procs.get(j));
				category.add(subelement);
			}
			top.add(category);
		}
		// This first JTree is built only to obtain a default model holding the root; the subclass
		// below is then built on that model so it can override getToolTipText.
		JTree t1 = new JTree(top);
		modeltree = t1.getModel();
		tree = new JTree(modeltree) {
			private static final long serialVersionUID = 1;

			@Override
			public String getToolTipText(MouseEvent evt) {
				// A point on no row yields null, which hides the tooltip. The hidden root has no
				// row and every other node is a ToolTipTreeNode, so the cast below holds for any
				// row found.
				if (getRowForLocation(evt.getX(), evt.getY()) == -1) {
					return null;
				}
				TreePath curPath = getPathForLocation(evt.getX(), evt.getY());
				ToolTipTreeNode treeNode = (ToolTipTreeNode) curPath.getLastPathComponent();
				return treeNode.getToolTipText();
			}
		};
		// A JTree shows no tooltips until it is registered with the shared ToolTipManager, which
		// then calls the override above.
		ToolTipManager.sharedInstance().registerComponent(tree);
		tree.setRootVisible(false);
		tree.addMouseListener(new MouseAdapter() {

			/**
			 * On mouse released, select the row under the mouse and show the
			 * popup menu, enabling copy and paste according to the level of
			 * the selected element.
			 * 
			 * @param e
			 *            the e
			 */
			@Override
			public void mouseReleased(MouseEvent e) {

				// A release of any button over a row selects that row first, so the popup actions,
				// which read getSelectionPath, act on the row that was clicked.
				int r = tree.getRowForLocation(e.getX(), e.getY());
				if (r == -1) {
					return;
				}
				tree.setSelectionRow(r);
				// The popup appears on the release of the right button or of the platform's popup
				// trigger (Linux and macOS mark the press instead); a plain click just selects the row.
				if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
					// check the level
					int level = 0; // group
					// A node whose parent's label equals the root label, message 108, is a group
					// (level 0); any deeper node is a proc (level 1). The test compares text, not
					// nodes.
					TreePath p = tree.getSelectionPath();
					if (p != null) {
						DefaultMutableTreeNode child = (DefaultMutableTreeNode) p.getLastPathComponent();
						if (!child.getParent().toString().equals(Keywords.Language.getMessage(108))) {
							level = 1;
						}
					}
					// Paste is offered only on a group row and only while a copy is pending; copy
					// is offered only on a proc row. Example: copy a proc, then right-click a
					// group and paste is enabled there.
					if ((level == 0) && elementcopied) {
						paste.setEnabled(true);
					} else {
						paste.setEnabled(false);
					}
					if (level == 1) {
						copy.setEnabled(true);
					} else {
						copy.setEnabled(false);
					}
					popup.show((JComponent) e.getSource(), e.getX(), e.getY());

				}
			}
		});

	}

	/**
	 * Visit.
	 * 
	 * @param tree
	 *            the tree
	 */
	public void visitAllNodes(JTree tree) {
		// The walk starts at the model root, which is hidden but still a node, so the groups are
		// its direct children.
		visitAllNodes((TreeNode) tree.getModel().getRoot());
	}

	/**
	 * Visit all nodes of a tree, storing the number of children of each group.
	 * 
	 * @param node
	 *            the node
	 */
	public void visitAllNodes(TreeNode node) {
		// Stores in testgroups, keyed by group name, how many procs each group holds. A node
		// counts as a group when its parent's label is message 108, and only the first node with a
		// given name is recorded. testgroups must already hold a table, as the delete-groups
		// branch ensures. Example: group A with two procs and group B with none give {A=2, B=0};
		// proc nodes are visited too but never stored.
		TreeNode parent = node.getParent();
		String pp = "";
		if (parent != null) {
			pp = parent.toString();
		}
		if (((parent != null) && (pp.equals(Keywords.Language.getMessage(108)))) && (testgroups.get(node.toString()) == null)) {
			testgroups.put(node.toString(), new Integer(node.getChildCount()));
		}
		// ... Then do the same for each of the children.
		if (node.getChildCount() >= 0) {
			for (Enumeration e = node.children(); e.hasMoreElements();) {
				TreeNode n = (TreeNode) e.nextElement();
				visitAllNodes(n);
			}
		}
	}

	/**
	 * On ActionPerformed, do action.
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {

		// Each item was registered with this listener, so the source object alone picks the
		// branch. Every branch except copy and exit clears elementcopied, so a pending copy lasts
		// only until the next other action.
		Object ss = e.getSource();
		if (ss.equals(exitmenu)) {
			// dispose fires the closed event, whose listener re-enables the main menu bar.
			FirstLevelPanel.dispose();
		} else if (ss.equals(copy)) {
			elementcopied = true;
			// The popup offers copy only on proc rows, so the parent recorded here is the group
			// that holds the copied label.
			TreePath p = tree.getSelectionPath();
			if (p != null) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) p.getLastPathComponent();
				labelcopied = child.toString();
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode) child.getParent();
				groupnamecopied = parent.toString();
			}
		} else if (ss.equals(load)) {
			elementcopied = false;
			boolean good = true;
			// The chooser opens in MainGUI.lastopeneddir and lists only directories and names
			// ending in Keywords.ProcMenuExtension; the all-files choice is removed below.
			JFileChooser fc = new JFileChooser(new File(MainGUI.lastopeneddir));
			fc.setFileFilter(new FileFilter() {

				@Override
				public boolean accept(File f) {
					return (f.getName().endsWith(Keywords.ProcMenuExtension) || f.isDirectory());
				}

				@Override
				public String getDescription() {

					return Keywords.Language.getMessage(2366);
				}
			});
			fc.setAcceptAllFileFilterUsed(false);

			try {
				int returnVal = fc.showOpenDialog(null);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();

					// see if is proper
					File fil;
					// A name typed without the extension gets it appended, so typing the bare name
					// opens the same file as picking it with its extension.
					if (!file.getName().endsWith(Keywords.ProcMenuExtension)) {
						fil = new File(file.getAbsolutePath() + Keywords.ProcMenuExtension);
					} else {

						fil = new File(file.getAbsolutePath());
					}
					// The chosen file's full path, not its folder, becomes the start point for the
					// next chooser.
					MainGUI.lastopeneddir = fil.getPath();
					ProcMenuReader pr = new ProcMenuReader(fil.toString());
					good = pr.getresult();
					// procstree changes only when the reader reports success, so a failed read
					// leaves the current menu and tree as they were.
					if (good) {
						procstree.clear();
						procstree.addAll(pr.getmenus());
						// The counts from getnewprocs and getdelprocs each produce a message, with
						// the number in brackets, only when above zero.
						int act = pr.getnewprocs();
						if (act > 0) {
							JDialog dialog = new JOptionPane(Keywords.Language.getMessage(2369) + " (" + String.valueOf(act) + ")").createDialog(MainGUI.desktop, Keywords.Language
									.getMessage(134));
							dialog.validate();
							dialog.setVisible(true);
						}
						act = pr.getdelprocs();
						if (act > 0) {
							JDialog dialog = new JOptionPane(Keywords.Language.getMessage(2370) + " (" + String.valueOf(act) + ")").createDialog(MainGUI.desktop, Keywords.Language
									.getMessage(134));
							dialog.validate();
							dialog.setVisible(true);
						}

						// The frame size is read before the swap and set back after it. The old
						// tree leaves its scroll pane, updateTree builds the new one from the
						// refilled procstree, and a fresh scroll pane replaces the old one in the
						// content pane.
						int h = FirstLevelPanel.getHeight();
						int w = FirstLevelPanel.getWidth();
						scrollfirstpanel.remove(tree);
						updateTree();
						tree.validate();
						FirstLevelPanel.remove(scrollfirstpanel);
						scrollfirstpanel = new JScrollPane(tree);
						scrollfirstpanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
						scrollfirstpanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
						scrollfirstpanel.validate();
						FirstLevelPanel.getContentPane().add(scrollfirstpanel);
						FirstLevelPanel.setSize(w, h);
						FirstLevelPanel.repaint();
						FirstLevelPanel.setVisible(true);
						FirstLevelPanel.validate();
						MainGUI.desktop.validate();
					}

				}
			} catch (Exception ec) {
				// Any exception from the chooser or the reader shows the same load error as a
				// failed result; cancelling the chooser leaves good true and shows nothing.
				good = false;
			}
			if (!good) {
				JDialog dialog = new JOptionPane(Keywords.Language.getMessage(2368)).createDialog(MainGUI.desktop, Keywords.Language.getMessage(134));
				dialog.validate();
				dialog.setVisible(true);
				return;
			}

		} else if (ss.equals(save)) {
			elementcopied = false;
			boolean good = true;
			// Save uses the same chooser setup and extension rule as load, so a file saved here is
			// listed by the load dialog.
			JFileChooser fc = new JFileChooser(new File(MainGUI.lastopeneddir));
			fc.setFileFilter(new FileFilter() {

				@Override
				public boolean accept(File f) {
					return (f.getName().endsWith(Keywords.ProcMenuExtension) || f.isDirectory());
				}

				@Override
				public String getDescription() {

					return Keywords.Language.getMessage(2366);
				}
			});
			fc.setAcceptAllFileFilterUsed(false);

			try {
				int returnVal = fc.showSaveDialog(null);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();
					// see if is proper
					File fil;
					if (!file.getName().endsWith(Keywords.ProcMenuExtension)) {
						fil = new File(file.getAbsolutePath() + Keywords.ProcMenuExtension);
					} else {

						fil = new File(file.getAbsolutePath());
					}
					// check existance
					if (fil.exists()) {

						int ans = JOptionPane.showInternalConfirmDialog(MainGUI.desktop, Keywords.Language.getMessage(135), Keywords.Language.getMessage(134),
								JOptionPane.YES_NO_OPTION);
						// Choosing No or closing the dialog returns without writing.
						if (ans != JOptionPane.YES_OPTION) {
							return;
						}
					}
					MainGUI.lastopeneddir = fil.getPath();
					// The writer receives procstree itself, and its getresult decides whether the
					// save error message appears.
					ProcMenuWriter pw = new ProcMenuWriter(procstree, fil);
					good = pw.getresult();

				}
			} catch (Exception ec) {
				good = false;
			}
			if (!good) {
				JDialog dialog = new JOptionPane(Keywords.Language.getMessage(2367)).createDialog(MainGUI.desktop, Keywords.Language.getMessage(134));
				dialog.validate();
				dialog.setVisible(true);
				return;
			}

		} else if (ss.equals(paste)) {
			elementcopied = false;
			// Paste is offered only on group rows, so the selected node is the target group.
			// Pasting into the group the entry came from does nothing.
			TreePath p = tree.getSelectionPath();
			if (p != null) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) p.getLastPathComponent();
				String group = child.toString();
				if (group.equals(groupnamecopied)) {
					return;
				}
				// find the object
				Vector newtree = new Vector();
				String newlabcode = "";
				for (int i = 0; i < procstree.size(); i++) {
					ProcContainer tempo = procstree.get(i);
					String st = tempo.getGroupName();
					if (groupnamecopied.equals(st)) {
						// found the group
						Vector procsnames = tempo.getProcNames();
						Vector labs = tempo.getLabelNames();
						Vector newprocs = new Vector();
						Vector newlabs = new Vector();
						for (int k = 0; k < procsnames.size(); k++) {
							String oldlabel = (String) labs.get(k);
							// Every entry whose label matches is dropped and newlabcode keeps the
							// proc name of the last match; with unique labels there is exactly
							// one.
							if (!oldlabel.equals(labelcopied)) {
								newprocs.add(procsnames.get(k));
								newlabs.add(labs.get(k));
							} else {
								newlabcode = (String) procsnames.get(k);
							}
						}
						ProcContainer prost = new ProcContainer(st, newprocs, newlabs);
						newtree.add(prost);
					} else {
						newtree.add(tempo);
					}
				}
				// now the new group
				for (int i = 0; i < procstree.size(); i++) {
					ProcContainer tempo = procstree.get(i);
					String st = tempo.getGroupName();
					if (group.equals(st)) {
						// found the group
						Vector procsnames = tempo.getProcNames();
						Vector labs = tempo.getLabelNames();
						Vector newprocs = new Vector();
						Vector newlabs = new Vector();
						for (int k = 0; k < procsnames.size(); k++) {
							newprocs.add(procsnames.get(k));
							newlabs.add(labs.get(k));
						}
						newprocs.add(newlabcode);
						newlabs.add(labelcopied);
						ProcContainer prost = new ProcContainer(st, newprocs, newlabs);
						newtree.set(i, prost);
					}

				}// end for
				// The contents of the same vector object are replaced, so whoever passed procstree
				// to the constructor sees the new menu.
				procstree.clear();
				for (int i = 0; i < newtree.size(); i++) {
					ProcContainer tempo = (ProcContainer) newtree.get(i);
					ProcContainer prost = new ProcContainer(tempo.getGroupName(), tempo.getProcNames(), tempo.getLabelNames());
					procstree.add(prost);
				}
				// update the tree
				int h = FirstLevelPanel.getHeight();
				int w = FirstLevelPanel.getWidth();
				scrollfirstpanel.remove(tree);
				updateTree();
				tree.validate();
				FirstLevelPanel.remove(scrollfirstpanel);
				scrollfirstpanel = new JScrollPane(tree);
				scrollfirstpanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollfirstpanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				scrollfirstpanel.validate();
				FirstLevelPanel.getContentPane().add(scrollfirstpanel);
				FirstLevelPanel.setSize(w, h);
				FirstLevelPanel.repaint();
				FirstLevelPanel.setVisible(true);
				FirstLevelPanel.validate();
				MainGUI.desktop.validate();

			}

		} else if (ss.equals(reload)) {
			elementcopied = false;
			// Rebuilds the menu from StepInfoGetter. Each key is a message number whose text
			// becomes a group name. Each value is a list of String arrays: element 0 is the
			// message number of the label, and element 1 gives the proc name after dropping its
			// first four characters and upper-casing. Example: {n, "abcdname"} becomes proc NAME
			// labelled with the text of message n.
			Hashtable res = StepInfoGetter.getStepInfo(Keywords.PROC);
			procstree.clear();
			if (!res.isEmpty()) {
				// Hashtable key order is unspecified, so reloaded groups may come out in a
				// different order from the previous list.
				Enumeration key_en = res.keys();
				while (key_en.hasMoreElements()) {
					String numtot = (String) key_en.nextElement();
					Vector vvale = (Vector) res.get(numtot);
					// get the group name
					String groupname = Keywords.Language.getMessage(Integer.parseInt(numtot));
					Vector prosnames = new Vector();
					Vector proclab = new Vector();
					for (int k = 0; k < (vvale.size()); k++) {
						String vett[] = (String[]) vvale.get(k);
						prosnames.add(vett[1].substring(4).toUpperCase());
						String laa = Keywords.Language.getMessage(Integer.parseInt(vett[0]));
						proclab.add(laa);
					}
					ProcContainer prost = new ProcContainer(groupname, prosnames, proclab);
					procstree.add(prost);
				}
			}

			// update the tree, also when it is left with no groups
			int h = FirstLevelPanel.getHeight();
			int w = FirstLevelPanel.getWidth();
			scrollfirstpanel.remove(tree);
			updateTree();
			tree.validate();
			FirstLevelPanel.remove(scrollfirstpanel);
			scrollfirstpanel = new JScrollPane(tree);
			scrollfirstpanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			scrollfirstpanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrollfirstpanel.validate();
			FirstLevelPanel.getContentPane().add(scrollfirstpanel);
			FirstLevelPanel.setSize(w, h);
			FirstLevelPanel.repaint();
			FirstLevelPanel.setVisible(true);
			FirstLevelPanel.validate();
			MainGUI.desktop.validate();
		} else if (ss.equals(delgroup)) {
			elementcopied = false;
			// Empty groups are found from the displayed tree rather than from procstree; both hold
			// the same groups because the tree is rebuilt after each change.
			int test = 0;
			testgroups = new Hashtable();
			visitAllNodes(tree);
			Vector testtemp = new Vector();
			Enumeration key_en = testgroups.keys();
			while (key_en.hasMoreElements()) {
				String group = (String) key_en.nextElement();
				Integer vals = testgroups.get(group);
				int vert = vals.intValue();
				// A count of zero marks the group for removal; test counts the marked groups so
				// the no-empty-groups message can show when there are none.
				if (vert == 0) {
					testtemp.add(group);
					test++;
				}
			}
			if (test == 0) {
				// no empty groups
				JDialog dialog = new JOptionPane(Keywords.Language.getMessage(2359)).createDialog(MainGUI.desktop, Keywords.Language.getMessage(134));
				dialog.validate();
				dialog.setVisible(true);
				return;
			}
			// delete all empty groups
			Vector newtree = new Vector();
			// Remaining groups keep their order; each container whose name is in testtemp is left
			// out.
			for (int i = 0; i < procstree.size(); i++) {
				ProcContainer tempo = procstree.get(i);
				String st = tempo.getGroupName();
				int go = 0;
				for (int k = 0; k < testtemp.size(); k++) {
					if (st.equals(testtemp.get(k))) {
						go = 1;
					}
				}
				if (go == 0) {
					newtree.add(tempo);
				}
			}
			procstree.clear();
			for (int i = 0; i < newtree.size(); i++) {
				ProcContainer tempo = (ProcContainer) newtree.get(i);
				ProcContainer prost = new ProcContainer(tempo.getGroupName(), tempo.getProcNames(), tempo.getLabelNames());
				procstree.add(prost);
			}
			// update the tree
			int h = FirstLevelPanel.getHeight();
			int w = FirstLevelPanel.getWidth();
			scrollfirstpanel.remove(tree);
			updateTree();
			tree.validate();
			FirstLevelPanel.remove(scrollfirstpanel);
			scrollfirstpanel = new JScrollPane(tree);
			scrollfirstpanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			scrollfirstpanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrollfirstpanel.validate();
			FirstLevelPanel.getContentPane().add(scrollfirstpanel);
			FirstLevelPanel.setSize(w, h);
			FirstLevelPanel.repaint();
			FirstLevelPanel.setVisible(true);
			FirstLevelPanel.validate();
			MainGUI.desktop.validate();

		} else if (ss.equals(rename)) {
			elementcopied = false;
			// Cancel gives null, and blank input is ignored. The name is trimmed before the
			// checks, so surrounding spaces never reach the menu.
			String name = JOptionPane.showInputDialog(Keywords.Language.getMessage(2354));
			if (name != null) {
				name = name.trim();
				// The new name may not equal any existing group or label, whichever level is being
				// renamed.
				if (!name.equals("")) {
					// check if it exist already
					if (checkexist(name)) {
						JDialog dialog = new JOptionPane(Keywords.Language.getMessage(2355)).createDialog(MainGUI.desktop, Keywords.Language.getMessage(134));
						dialog.validate();
						dialog.setVisible(true);
						return;
					}
					// The text of message 2364 is also refused, ignoring case, with the same
					// message as a duplicate.
					if (name.equalsIgnoreCase(Keywords.Language.getMessage(2364))) {
						JDialog dialog = new JOptionPane(Keywords.Language.getMessage(2355)).createDialog(MainGUI.desktop, Keywords.Language.getMessage(134));
						dialog.validate();
						dialog.setVisible(true);
						return;
					}
					TreePath p = tree.getSelectionPath();
					if (p != null) {
						TreePath parentpath = p.getParentPath();
						DefaultMutableTreeNode child = (DefaultMutableTreeNode) p.getLastPathComponent();
						String oldname = child.toString();
						DefaultMutableTreeNode parent = (DefaultMutableTreeNode) child.getParent();
						String procname = parent.toString();
						// check the level
						int level = 0; // group
						if (!procname.equals(Keywords.Language.getMessage(108))) {
							level = 1;
						}
						Vector newtree = new Vector();
						// For a group, only the container name changes. For a proc, the label
						// changes inside its group while the proc names stay, so the entry still
						// runs the same proc. Example: renaming y in A{x,y} to w gives A{x,w}.
						for (int i = 0; i < procstree.size(); i++) {
							ProcContainer tempo = procstree.get(i);
							String st = tempo.getGroupName();
							if (level == 0) {
								if (oldname.equals(st)) {
									ProcContainer prost = new ProcContainer(name, tempo.getProcNames(), tempo.getLabelNames());
									newtree.add(prost);
								} else {
									newtree.add(tempo);
								}
							} else {
								// level 1
								if (procname.equals(st)) {
									// found the group
									Vector labs = tempo.getLabelNames();
									Vector newlabs = new Vector();
									for (int k = 0; k < labs.size(); k++) {
										if (oldname.equals(labs.get(k))) {
											newlabs.add(name);
										} else {
											newlabs.add(labs.get(k));
										}
									}
									ProcContainer prost = new ProcContainer(st, tempo.getProcNames(), newlabs);
									newtree.add(prost);
								} else {
									newtree.add(tempo);
								}
							}
						}// end for
						procstree.clear();
						for (int i = 0; i < newtree.size(); i++) {
							ProcContainer tempo = (ProcContainer) newtree.get(i);
							ProcContainer prost = new ProcContainer(tempo.getGroupName(), tempo.getProcNames(), tempo.getLabelNames());
							procstree.add(prost);
						}
						// update the tree
						int h = FirstLevelPanel.getHeight();
						int w = FirstLevelPanel.getWidth();
						scrollfirstpanel.remove(tree);
						updateTree();
						// For a proc, the group path taken before the rebuild is passed to
						// expandPath on the new tree.
						if (level == 1) {
							tree.expandPath(parentpath);
						}
						tree.validate();
						FirstLevelPanel.remove(scrollfirstpanel);
						scrollfirstpanel = new JScrollPane(tree);
						scrollfirstpanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
						scrollfirstpanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
						scrollfirstpanel.validate();
						FirstLevelPanel.getContentPane().add(scrollfirstpanel);
						FirstLevelPanel.setSize(w, h);
						FirstLevelPanel.repaint();
						FirstLevelPanel.setVisible(true);
						FirstLevelPanel.validate();
						MainGUI.desktop.validate();
					}
				}
			}
		} else if (ss.equals(up)) {
			elementcopied = false;
			TreePath p = tree.getSelectionPath();
			if (p != null) {
				TreePath parentpath = p.getParentPath();
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) p.getLastPathComponent();
				String oldname = child.toString();
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode) child.getParent();
				String procname = parent.toString();
				// check the level
				int level = 0; // group
				if (!procname.equals(Keywords.Language.getMessage(108))) {
					level = 1;
				}
				Vector newtree = new Vector();
				ProcContainer toadjust = null;
				int pos = 0;
				// The selected item is taken out, the rest keep their order, and it is put back
				// one slot earlier; the first item stays first. Example: groups [A,B,C] with C
				// selected give pos 2, newtree [A,B], pos 1, result [A,C,B].
				for (int i = 0; i < procstree.size(); i++) {
					ProcContainer tempo = procstree.get(i);
					String st = tempo.getGroupName();
					if (level == 0) {
						if (oldname.equals(st)) {
							pos = i;
							toadjust = new ProcContainer(st, tempo.getProcNames(), tempo.getLabelNames());
						} else {
							newtree.add(tempo);
						}
					} else {
						// level 1
						if (procname.equals(st)) {
							// found the group
							Vector labs = tempo.getLabelNames();
							Vector procs = tempo.getProcNames();
							Vector newlabs = new Vector();
							Vector newprocs = new Vector();
							String procname1 = "";
							String labname1 = "";
							// The selected proc is found by its label text. Its label and proc
							// name are held in labname1 and procname1 while the other entries are
							// copied in order.
							for (int k = 0; k < labs.size(); k++) {
								if (oldname.equals(labs.get(k))) {
									pos = k;
									procname1 = (String) procs.get(k);
									labname1 = (String) labs.get(k);
								} else {
									// keep
									newlabs.add(labs.get(k));
									newprocs.add(procs.get(k));
								}
							}
							// insert one position before
							if (pos > 0) {
								pos--;
							}
							newlabs.add(pos, labname1);
							newprocs.add(pos, procname1);
							ProcContainer prost = new ProcContainer(st, newprocs, newlabs);
							newtree.add(prost);
						} else {
							newtree.add(tempo);
						}
					}
				}// end for
				if (level == 0) {
					// adjust
					if (pos > 0) {
						pos--;
					}
					// toadjust is set because the selected group is always in procstree; inserting
					// it at the lowered index puts it just before its former predecessor.
					newtree.add(pos, toadjust);
				}
				procstree.clear();
				for (int i = 0; i < newtree.size(); i++) {
					ProcContainer tempo = (ProcContainer) newtree.get(i);
					ProcContainer prost = new ProcContainer(tempo.getGroupName(), tempo.getProcNames(), tempo.getLabelNames());
					procstree.add(prost);
				}
				// update the tree
				int h = FirstLevelPanel.getHeight();
				int w = FirstLevelPanel.getWidth();
				scrollfirstpanel.remove(tree);
				updateTree();
				if (level == 1) {
					tree.expandPath(parentpath);
				}
				tree.validate();
				FirstLevelPanel.remove(scrollfirstpanel);
				scrollfirstpanel = new JScrollPane(tree);
				scrollfirstpanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollfirstpanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				scrollfirstpanel.validate();
				FirstLevelPanel.getContentPane().add(scrollfirstpanel);
				FirstLevelPanel.setSize(w, h);
				FirstLevelPanel.repaint();
				FirstLevelPanel.setVisible(true);
				FirstLevelPanel.validate();
				MainGUI.desktop.validate();

			}

		} else if (ss.equals(down)) {
			elementcopied = false;
			TreePath p = tree.getSelectionPath();
			if (p != null) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) p.getLastPathComponent();
				String oldname = child.toString();
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode) child.getParent();
				String procname = parent.toString();

				// check the level
				int level = 0; // group
				if (!procname.equals(Keywords.Language.getMessage(108))) {
					level = 1;
				}
				Vector newtree = new Vector();
				ProcContainer toadjust = null;
				int pos = 0;
				// Mirrors the move-up branch, but the item goes back one slot later and the last
				// item stays last.
				for (int i = 0; i < procstree.size(); i++) {
					ProcContainer tempo = procstree.get(i);
					String st = tempo.getGroupName();
					if (level == 0) {
						if (oldname.equals(st)) {
							pos = i;
							toadjust = new ProcContainer(st, tempo.getProcNames(), tempo.getLabelNames());
						} else {
							newtree.add(tempo);
						}
					} else {
						// level 1
						if (procname.equals(st)) {
							// found the group
							Vector labs = tempo.getLabelNames();
							Vector procs = tempo.getProcNames();
							Vector newlabs = new Vector();
							Vector newprocs = new Vector();
							String procname1 = "";
							String labname1 = "";
							for (int k = 0; k < labs.size(); k++) {
								if (oldname.equals(labs.get(k))) {
									pos = k;
									procname1 = (String) procs.get(k);
									labname1 = (String) labs.get(k);
								} else {
									// keep
									newlabs.add(labs.get(k));
									newprocs.add(procs.get(k));
								}
							}
							// insert one position after
							if (pos < newlabs.size()) {
								pos++;
							}
							newlabs.add(pos, labname1);
							newprocs.add(pos, procname1);
							ProcContainer prost = new ProcContainer(st, newprocs, newlabs);
							newtree.add(prost);
						} else {
							newtree.add(tempo);
						}
					}
				}// end for
				if (level == 0) {
					// adjust
					if (pos < newtree.size()) {
						pos++;
					}
					newtree.add(pos, toadjust);
				}
				procstree.clear();
				for (int i = 0; i < newtree.size(); i++) {
					ProcContainer tempo = (ProcContainer) newtree.get(i);
					ProcContainer prost = new ProcContainer(tempo.getGroupName(), tempo.getProcNames(), tempo.getLabelNames());
					procstree.add(prost);
				}
				// update the tree
				int h = FirstLevelPanel.getHeight();
				int w = FirstLevelPanel.getWidth();
				scrollfirstpanel.remove(tree);
				updateTree();
				tree.validate();
				FirstLevelPanel.remove(scrollfirstpanel);
				scrollfirstpanel = new JScrollPane(tree);
				scrollfirstpanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollfirstpanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				scrollfirstpanel.validate();
				FirstLevelPanel.getContentPane().add(scrollfirstpanel);
				FirstLevelPanel.setSize(w, h);
				FirstLevelPanel.repaint();
				FirstLevelPanel.setVisible(true);
				FirstLevelPanel.validate();
				MainGUI.desktop.validate();
			}

		} else if (ss.equals(newgroup)) {
			elementcopied = false;
			// Unlike rename, the name is not trimmed, so spaces-only input passes the empty test,
			// and checkexist compares the name as typed.
			String name = JOptionPane.showInputDialog(Keywords.Language.getMessage(2356));
			if ((name != null) && (!name.equals(""))) {
				// check if it exist already
				if (checkexist(name)) {
					JDialog dialog = new JOptionPane(Keywords.Language.getMessage(2355)).createDialog(MainGUI.desktop, Keywords.Language.getMessage(134));
					dialog.validate();
					dialog.setVisible(true);
					return;
				}
				// add a new element
				Vector newtree = new Vector();
				// The list is copied, refilled with fresh containers, and the new empty group is
				// appended last. Example: [A,B] plus C gives [A,B,C]. An empty group is what
				// delete groups removes, so C lasts only until that runs unless a proc is pasted
				// into it.
				for (int i = 0; i < procstree.size(); i++) {
					newtree.add(procstree.get(i));
				}
				procstree.clear();
				for (int i = 0; i < newtree.size(); i++) {
					ProcContainer tempo = (ProcContainer) newtree.get(i);
					ProcContainer prost = new ProcContainer(tempo.getGroupName(), tempo.getProcNames(), tempo.getLabelNames());
					procstree.add(prost);
				}
				Vector newprocs = new Vector();
				Vector newlabs = new Vector();
				ProcContainer prost = new ProcContainer(name, newprocs, newlabs);
				procstree.add(prost);

				// update the tree
				int h = FirstLevelPanel.getHeight();
				int w = FirstLevelPanel.getWidth();
				scrollfirstpanel.remove(tree);
				updateTree();
				tree.validate();
				FirstLevelPanel.remove(scrollfirstpanel);
				scrollfirstpanel = new JScrollPane(tree);
				scrollfirstpanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollfirstpanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				scrollfirstpanel.validate();
				FirstLevelPanel.getContentPane().add(scrollfirstpanel);
				FirstLevelPanel.setSize(w, h);
				FirstLevelPanel.repaint();
				FirstLevelPanel.setVisible(true);
				FirstLevelPanel.validate();
				MainGUI.desktop.validate();
			}
		}

	}

}
