/*
 * Shows one of four texts (license, warranty, redistribution terms or authors) in an internal
 * frame on the MainGUI desktop, with a heading, the logo and a scrollable, read-only-looking text
 * pane. The constructor disables every top-level entry of the main menu bar before building the
 * frame, and the listener callbacks for closing and closed switch them back on. The frame is
 * packed to its content, then shrunk if it would overflow the desktop, added to the desktop and
 * selected. Its menu has a single exit item that disposes the frame.
 */
package WellaTo.gui;

import WellaTo.keywords.Keywords;
import WellaTo.utilities.License;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.MenuElement;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Class to show inside MainGUI jinternalframe the current license
 */
public class LicenseShow implements InternalFrameListener, ActionListener {

	JTextPane textLicense;

	JInternalFrame frameLicense;

	// set font size
	protected String font;

	protected int style;

	protected int size;

	/**
	 * Read from MainGUI.menubar when the object is created, so that menu bar must already exist;
	 * the same array is used both to disable and to re-enable the entries.
	 */
	MenuElement[] menuElement = MainGUI.menubar.getSubElements();

	// menu api
	JMenuBar menuLicense;

	JMenu menuMenu;

	JMenuItem menuExit;

	/**
	 * typeLicense chooses both the heading and the body text: 0 license, 1 warranty, 2
	 * redistribution, 3 authors; any other value leaves both as empty strings.
	 */
	public LicenseShow(int typeLicense) {

		// The main menu stays disabled for as long as this frame is open.
		for (int i = 0; i < menuElement.length; i++)
			menuElement[i].getComponent().setEnabled(false);

		// set the text by languages
		String textTitle = "";

		final boolean resizable = true;
		final boolean closable = true;
		final boolean maximizable = true;
		final boolean iconifiable = true;

		textTitle = Keywords.Language.getMessage(120);

		frameLicense = new JInternalFrame(textTitle, resizable, closable,
				maximizable, iconifiable);

		frameLicense.addInternalFrameListener(this);

		URL iconURL = LicenseShow.class.getResource(Keywords.simpleicon);
		ImageIcon icon = new ImageIcon(iconURL);

		int fontheight = MainGUI.fontheight;

		frameLicense.setFrameIcon(icon);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		// set title text
		JPanel panel1 = new JPanel();
		panel1.setLayout(new GridLayout(2, 1));

		String textlicense = "";
		if (typeLicense == 0)
			textlicense = Keywords.Language.getMessage(121);
		if (typeLicense == 1)
			textlicense = Keywords.Language.getMessage(122);
		if (typeLicense == 2)
			textlicense = Keywords.Language.getMessage(123);
		if (typeLicense == 3)
			textlicense = Keywords.Language.getMessage(124);

		JLabel licensetitle = new JLabel(textlicense, SwingConstants.CENTER);
		// The assignment inside the call also stores the font height in the size field, which the
		// text pane's font reuses below.
		licensetitle.setFont(new Font(font, Font.BOLD, size = fontheight));
		panel1.add(licensetitle);

		URL urllogo = LicenseShow.class.getResource(Keywords.simplelogo);
		Image im = Toolkit.getDefaultToolkit().getImage(urllogo);
		panel1.add(new JLabel(new ImageIcon(im)));

		textLicense = new JTextPane();

		// set the center allignment in the text area
		StyledDocument doc = textLicense.getStyledDocument();
		SimpleAttributeSet center = new SimpleAttributeSet();
		StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
		doc.setParagraphAttributes(0, 0, center, true);

		menuLicense = new JMenuBar();
		menuMenu = new JMenu(Keywords.Language
				.getMessage(143));
		menuExit = new JMenuItem(Keywords.Language
				.getMessage(144));
		menuExit.addActionListener(this);
		menuMenu.add(menuExit);

		menuLicense.add(menuMenu);

		frameLicense.setJMenuBar(menuLicense);

		textLicense.setFont(new Font(font, style, size = fontheight));

		String textlic = "";
		if (typeLicense == 0)
			textlic = License.getLicense();
		if (typeLicense == 1)
			textlic = License.getWarranty();
		if (typeLicense == 2)
			textlic = License.getRedistribute();
		if (typeLicense == 3)
			textlic = License.getAuthors();

		textLicense.setText(textlic);
		// Moving the caret back to the start makes the scroll pane open at the top of the text.
		textLicense.setCaretPosition(0);

		// adding the message on the topdown
		panel.add(panel1, BorderLayout.NORTH);

		JScrollPane scrollpane = new JScrollPane(textLicense);
		scrollpane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollpane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		frameLicense.add(panel);
		panel.add(scrollpane, BorderLayout.CENTER);

		// dimension of the dialog set automatically
		frameLicense.pack();
		// These are the packed sizes; each is shrunk only when it exceeds the desktop size minus
		// 20, and is then set to the desktop size minus 25. For example, a 590 pixel tall frame on
		// a 600 pixel desktop exceeds 580 and becomes 575, while a 578 pixel frame is kept.
		int pixh = frameLicense.getHeight();
		int pixw = frameLicense.getWidth();

		// if the dimension are too big they are reset to smaller
		if (pixh > MainGUI.desktop.getHeight() - 20)
			pixh = MainGUI.desktop.getHeight() - 25;
		if (pixw > MainGUI.desktop.getWidth() - 20)
			pixw = MainGUI.desktop.getWidth() - 25;

		// reisize the frame
		frameLicense.setSize(new Dimension(pixw, pixh));

		MainGUI.desktop.add(frameLicense);
		MainGUI.desktop.repaint();
		// setSelected can refuse with a PropertyVetoException; that is ignored because the frame
		// is already on the desktop.
		try {
			frameLicense.setEnabled(true);
			frameLicense.toFront();
			frameLicense.show();
			frameLicense.setSelected(true);

		} catch (Exception ex) {
		}
	}

	public void actionPerformed(ActionEvent s) {
		if (s.getSource() == menuExit) {
			// Disposing the frame fires internalFrameClosed, which re-enables the main menu on
			// this path too.
			frameLicense.dispose();
			// close and release memory
			System.gc();

		}
	}

	/**
	 * Runs when the user closes the frame from its title bar.
	 */
	public void internalFrameClosing(InternalFrameEvent e) {

		for (int i = 0; i < menuElement.length; i++)
			menuElement[i].getComponent().setEnabled(true);
	}

	/**
	 * Repeats the re-enabling so that the menu comes back on whichever way the frame is closed.
	 */
	public void internalFrameClosed(InternalFrameEvent e) {

		for (int i = 0; i < menuElement.length; i++)
			menuElement[i].getComponent().setEnabled(true);
	}

	public void internalFrameOpened(InternalFrameEvent e) {
	}

	public void internalFrameIconified(InternalFrameEvent e) {
	}

	public void internalFrameDeiconified(InternalFrameEvent e) {
	}

	public void internalFrameActivated(InternalFrameEvent e) {
	}

	public void internalFrameDeactivated(InternalFrameEvent e) {

	}

}
