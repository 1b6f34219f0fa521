package WellaTo.gui;

import WellaTo.keywords.Keywords;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.filechooser.FileFilter;

/**
 * Class to show image in Jinternalframe inmside MainGUI
 */
public class ImageViewer implements ActionListener {

	/**
	 * The configuration fields below are read only once, inside paintImage. The setters must
	 * therefore be called before it, and later calls do not change a frame that has already been
	 * built.
	 */
	JMenu menuFile;
	JMenuItem saveimage, exitmenu, zoomimage, zoomfit, zoomscreen;
	JInternalFrame viewImage;
	JMenuBar menuImageViewer;
	String imagepath;
	String extension;
	String title;
	String savebutton;
	boolean setmaximized;
	boolean zoomable;
	/**
	 * This holds the last percentage typed in the zoom dialog. resizeImage reads it, so it must be
	 * set before that method is called.
	 */
	double perc;
	BufferedImage image;
	JLabel label;
	JPanel panelimage;
	JScrollPane scroll;
	/**
	 * Deletion happens when the frame is closed, whether through the Close menu item, the frame's
	 * close button or closeViewer.
	 */
	boolean deletefile;

	/**
	 * Constructor 
	 * 
	 * @param imagepath is the path of the image
	 * @param title is the title of the jinternalframe
	 */
	public ImageViewer(String imagepath, String title) {
		this.imagepath = imagepath;
		this.title = title;
		setmaximized = false;
		savebutton = null;
		zoomable = false;
		deletefile = false;
	}

	/**
	 * Method to close the viewer when open
	 */
	public void closeViewer() {
		// Before paintImage has run, viewImage is null and this does nothing.
		if (viewImage != null) {
			viewImage.dispose();
		}
	}

	/**
	 * Method to set if show the save button
	 * 
	 * @param st is the button to save
	 */
	public void setsavebut(String st) {
		savebutton = st;
	}

	/**
	 * Show the jinternalframe maximized
	 */
	public void setMaximized() {
		setmaximized = true;
	}
	
	/**
	 * Set the ability to zoom the image
	 */
	public void setZoomable() {
		zoomable = true;
	}
	
	/**
	 * Delete the file when closed
	 */
	public void setDeleteFile() {
		deletefile = true;
	}

	/**
	 * Method to paint the image
	 */
	public void paintImage() {
		try {

			URL iconURL = ImageViewer.class.getResource(Keywords.simpleicon);
			ImageIcon icon = new ImageIcon(iconURL);

			String name = new File(imagepath).getName();
			String newtitle = Keywords.Language.getMessage(2716) + " " + name; // view

			// A non-empty title replaces the default title, which is the localized "view" text
			// plus the file name.
			if (title != null && !title.equals(""))
				newtitle = title;

			viewImage = new JInternalFrame(newtitle, // title
					true, // resizable
					true, // closable
					true, // maximizable
					false);// iconifiable

			// listener that deletes the image file when the frame is closed,
			// if requested
			viewImage.addInternalFrameListener(new InternalFrameListener() {

				/**
				 * When close the jinternalframe
				 */
				public void internalFrameClosing(InternalFrameEvent e) {

				}

				/**
				 * When close the jinternalframe
				 */
				public void internalFrameClosed(InternalFrameEvent e) {
					// The result of delete is ignored, and nothing is removed unless setDeleteFile
					// was called before the frame closed.
					if (deletefile)
					try {
						new File(imagepath).delete();
					} catch (Exception ex) {
					}

				}

				/**
				 * When the jinternalframe is opening
				 */
				public void internalFrameOpened(InternalFrameEvent e) {
				}

				/**
				 * When the jinternalframe is iconified
				 */
				public void internalFrameIconified(InternalFrameEvent e) {
				}

				/**
				 * When the jinternalframe is restored
				 */
				public void internalFrameDeiconified(InternalFrameEvent e) {
				}

				/**
				 * When the jinternalframe is activated
				 */
				public void internalFrameActivated(InternalFrameEvent e) {
				}

				/**
				 * When the jinternalframe is deactivated
				 */
				public void internalFrameDeactivated(InternalFrameEvent e) {

				}
			});

			panelimage=new JPanel();	
			
			URL url;
			// Any path starting with "http", in any case and including "https", is opened as a
			// URL. Other paths become file URLs, so both kinds are read through the same
			// ImageIO call, which closes the stream that it opens.
			if (imagepath.toLowerCase().startsWith("http"))
				url = new URL(imagepath);
			else
				url = (new File(imagepath)).toURI().toURL();
				
			// A failure from here on goes to the outer catch, which shows message 2719. The frame
			// is then never added to the desktop.
			image = ImageIO.read(url);
			label=new JLabel( new ImageIcon( image ));
			panelimage.add(label);

			menuFile = new JMenu(
					Keywords.Language.getMessage(2717)); // view
			
			// Without setZoomable these items stay null. No event source equals null, so the zoom
			// branches in actionPerformed never run.
			if (zoomable) {
				zoomimage = new JMenuItem(
						Keywords.Language.getMessage(2780));
				zoomimage.addActionListener(this);
				menuFile.add(zoomimage);
				
				zoomfit = new JMenuItem(
						Keywords.Language.getMessage(2783));
				zoomfit.addActionListener(this);
				menuFile.add(zoomfit);
				
				zoomscreen = new JMenuItem(
						Keywords.Language.getMessage(2906));
				zoomscreen.addActionListener(this);
				menuFile.add(zoomscreen);
			}
			
			
			// The item text is the string given to setsavebut. The item is added only when that
			// string is non-empty.
			if (savebutton != null && !savebutton.equals("")) {
				saveimage = new JMenuItem(
						savebutton); // save
				saveimage.addActionListener(this);
				menuFile.add(saveimage);
			}
			
			exitmenu = new JMenuItem(Keywords.Language.getMessage(2718)); // close
			exitmenu.addActionListener(this);
			menuFile.add(exitmenu);

			
			menuImageViewer = new JMenuBar();
			menuImageViewer.add(menuFile);

			viewImage.setJMenuBar(menuImageViewer);

			scroll = new JScrollPane(panelimage);
			scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			
			// Size of the frame taken from MainGUI
			int pixw = MainGUI.numcol;
			int pixh = MainGUI.numrow;

			// The pack call below resizes the frame to its preferred size, so this size holds only
			// until then.
			scroll.setSize(pixw, pixh);
			viewImage.setSize(pixw, pixh);
			viewImage.setFrameIcon(icon);
			viewImage.getContentPane().add(scroll);

			viewImage.repaint();
			viewImage.setVisible(true);
			viewImage.pack();
			

			// The frame appears only once it has been added to the desktop.
			MainGUI.desktop.add(viewImage);
			MainGUI.desktop.repaint();

			// setSelected can throw PropertyVetoException. The frame is already on the desktop at
			// this point, so an error here only shows message 2719.
			try {
				viewImage.moveToFront();
				viewImage.setEnabled(true);
				viewImage.toFront();
				viewImage.show();
				viewImage.setSelected(true);
				
				if (setmaximized)
				viewImage.setMaximum(true);

			} catch (Exception ex) {
				// error
				JOptionPane pane = new JOptionPane(
						Keywords.Language.getMessage(2719) + "\n" + ex.toString());

				JDialog dialog = pane.createDialog(MainGUI.desktop, Keywords.Language.getMessage(134));

				dialog.validate();
				// show dialog
				dialog.setVisible(true);
			}

		} catch (Exception err) {
			// error
			JOptionPane pane = new JOptionPane(
					Keywords.Language.getMessage(2719) + "\n" + err.toString());

			JDialog dialog = pane.createDialog(MainGUI.desktop, Keywords.Language.getMessage(134));

			dialog.validate();
			// show dialog
			dialog.setVisible(true);

		}
	}

	/**
	 * Actions for the menu items
	 * 
	 */
	public void actionPerformed(ActionEvent s) {
		// Exit
		if (s.getSource() == exitmenu) {
			viewImage.dispose();
		}
		
		// (re)Zoom full screen
		if (s.getSource() == zoomscreen) {
			
			// The target is the desktop size minus 45 and 75 pixels; a 1000x700 desktop gives
			// 955x625. A negative result falls back to 10.
			int newWidth = MainGUI.desktop.getWidth()-45;
			int newHeight = MainGUI.desktop.getHeight()-75;
			
			if (newWidth<0)
				newWidth=10;
			if (newHeight<0)
				newHeight=10;
			
		    BufferedImage bi = new BufferedImage(newWidth,newHeight, BufferedImage.TYPE_INT_RGB);
		    Graphics2D g2d = bi.createGraphics();
		    g2d.setBackground(UIManager.getColor("Panel.background"));
		    g2d.clearRect(0, 0, newWidth, newHeight);
		    // The image is stretched to newWidth x newHeight whatever its aspect ratio.
		    g2d.drawImage(image, 0, 0,newWidth,newHeight, null);
		    // Only the label's icon changes, and the image field keeps the unscaled picture. Each
		    // zoom starts again from the original, so repeated zooms do not add up.
		    label.setIcon(new ImageIcon(bi));
		    MainGUI.desktop.validate();
			viewImage.repaint();
			viewImage.setVisible(true);
			viewImage.pack();
			MainGUI.desktop.validate();
			try {
				viewImage.moveToFront();
				viewImage.setEnabled(true);
				viewImage.toFront();
				viewImage.show();
				viewImage.setSelected(true);
			} catch (Exception exz) {
			}

		}
		
		// (re)Zoom in the frame
		if (s.getSource() == zoomfit) {
			
			// This is the same as the full-screen zoom, but it is measured from the viewer frame's
			// current size instead of the desktop.
			int newWidth = viewImage.getWidth()-45;
			int newHeight = viewImage.getHeight()-75;
			
			if (newWidth<0)
				newWidth=10;
			if (newHeight<0)
				newHeight=10;
			
		    BufferedImage bi = new BufferedImage(newWidth,newHeight, BufferedImage.TYPE_INT_RGB);
		    Graphics2D g2d = bi.createGraphics();
		    g2d.setBackground(UIManager.getColor("Panel.background"));
		    g2d.clearRect(0, 0, newWidth, newHeight);
		    g2d.drawImage(image, 0, 0,newWidth,newHeight, null);
		    label.setIcon(new ImageIcon(bi));
		    MainGUI.desktop.validate();
			viewImage.repaint();
			viewImage.setVisible(true);
			viewImage.pack();
			MainGUI.desktop.validate();
			try {
				viewImage.moveToFront();
				viewImage.setEnabled(true);
				viewImage.toFront();
				viewImage.show();
				viewImage.setSelected(true);
			} catch (Exception exz) {
			}

		}
		
		
		// Zoom specific percentage
		if (s.getSource() == zoomimage) {
			
			Object selectionValues[] = null;
			String initialSelectionValue="100";
			
			String perstr = (String) JOptionPane.showInputDialog(
                    viewImage, 
                    Keywords.Language.getMessage(2781),
                    Keywords.Language.getMessage(2780),
                    JOptionPane.PLAIN_MESSAGE,
                    null, selectionValues, initialSelectionValue);
			
			// Cancel returns null, and an empty entry is ignored.
			if (perstr!=null && perstr.length()>0) {
				
				
				// Non-numeric text throws NumberFormatException. A percentage that gives a zero or
				// negative size makes BufferedImage throw IllegalArgumentException. Both are
				// reported with message 2782.
				try {
					perc = Double.parseDouble(perstr);
					BufferedImage resized = resizeImage(image);
		
					label.setIcon(new ImageIcon(resized));
					MainGUI.desktop.validate();
					viewImage.repaint();
					viewImage.setVisible(true);
					viewImage.pack();
					MainGUI.desktop.validate();
					try {
						viewImage.moveToFront();
						viewImage.setEnabled(true);
						viewImage.toFront();
						viewImage.show();
						viewImage.setSelected(true);
					} catch (Exception exz) {
					}
				} catch (Exception ere) {
					
				JOptionPane pane = new JOptionPane(
						Keywords.Language.getMessage(2782));

				JDialog dialog = pane.createDialog(MainGUI.desktop, Keywords.Language.getMessage(134));

				dialog.validate();
				// show dialog
				dialog.setVisible(true);
				}	
			}

		} else if (s.getSource() == saveimage) {

			String name = new File(imagepath).getName();
			extension = "";
			try {
				// "photo.png" gives "png"; a name with no dot gives no extension.
				if (name.lastIndexOf(".") >= 0)
					extension = name.substring(name.lastIndexOf(".") + 1);
			} catch (Exception exfn) {
			}

			JFileChooser filechooser = new JFileChooser();
			if (!extension.equals(""))
				filechooser.setFileFilter(new FileFilter() {
					public boolean accept(File f) {
						// The suffix test is case-sensitive. Directories are accepted so the user
						// can still move between folders.
						return f.getName().endsWith(extension)
								|| f.isDirectory();
					}

					public String getDescription() {
						return extension;
					}
				});

			int returnVal;
			FileInputStream is = null;
			FileOutputStream os = null;

			try {
				// If the user cancels or the dialog fails, nothing is written.
				returnVal = filechooser.showSaveDialog(null);
				if (returnVal != JFileChooser.APPROVE_OPTION) {
					return;
				}

				File selecfile;
				File file;
				selecfile = filechooser.getSelectedFile();
				// if the file name doesn't have the extension, it's added
				if (!selecfile.getName().endsWith(extension) && !extension.equals(""))
					file = new File(selecfile.getAbsolutePath() + "."
							+ extension);
				else
					file = new File(selecfile.getAbsolutePath());
				// if the file already exists, asks for confirmation for the
				// overwriting
				if (!file.exists()
						|| JOptionPane.showInternalConfirmDialog(
								MainGUI.desktop,
								Keywords.Language.getMessage(135),
								Keywords.Language.getMessage(134),
								JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

					// save image into file chosen
					is = new FileInputStream(new File(
							imagepath));

					// The file is opened only after the overwrite check above, because opening it
					// truncates any existing content.
					os = new FileOutputStream(file);

					byte[] mydata = new byte[4096];
					int bytesRead = 0;
					while ((bytesRead = is.read(mydata)) != -1)
						os.write(mydata, 0, bytesRead);

					os.close();
					is.close();
				}
			} catch (Exception errs) {
				// The streams that the failure left open are closed; a null one ends the closing.
				try { is.close(); os.close(); } catch (Exception ec) {}
				// error
				JOptionPane pane = new JOptionPane(
						Keywords.Language.getMessage(2720)
								+ "\n" + errs.toString());

				JDialog dialog = pane.createDialog(MainGUI.desktop, Keywords.Language.getMessage(134));

				dialog.validate();
				// show dialog
				dialog.setVisible(true);

			}
		}

	}
	
	/**
	 * Method to zoom the image
	 * 
	 * @param inImage is the image to modify
	 */
	public BufferedImage resizeImage(BufferedImage inImage) {
		int w = inImage.getWidth();
		int h = inImage.getHeight();
		// The percentage is turned into a factor; 50 gives 0.5, so an 800x600 image becomes
		// 400x300. The cast to int truncates, so 33 on 100 pixels gives 33.
		double per=perc/100;
		int newWidth = (int) (per * w);
		int newHeight = (int) (per * h);
		BufferedImage bi = new BufferedImage(newWidth,newHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = bi.createGraphics();
		g2d.setBackground(UIManager.getColor("Panel.background"));
		g2d.clearRect(0, 0, newWidth, newHeight);
		g2d.drawImage(inImage, 0, 0,newWidth,newHeight, null);
	    return bi;
	}

}
