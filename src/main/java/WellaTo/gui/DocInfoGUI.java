package WellaTo.gui;

import WellaTo.keywords.Keywords;
import WellaTo.supervisor.ExecuteRunner;
import WellaTo.utilities.MessagesReplacer;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * GUI class for the Document Infos (the ones in the doc file header) can be modified.
 */
public class DocInfoGUI extends JInternalFrame implements InternalFrameListener {

	/**
	 * The versionUID.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The array that contains the menu elements.
	 */
	private MenuElement[] menuEl;
	
	/**
	 * The Labels for the texts.
	 */
	private JLabel lpath, lauthor, lpassword, lcreationDate, loriginalName, lkeywords, ldescription;
	
	/**
	 * The Labels for the informations.
	 */
	private JLabel gpath, gpassword, gcreationDate, goriginalName;
	
	/**
	 * The textFields for the modifiable informations.
	 */
	private JTextField gkeywords, gdescription, gauthor;
	
	/**
	 * The principal panel.
	 */
	private JPanel panel, fixedInfo, modifiableInfo, buttons;
	
	/**
	 * The info read from the doc.
	 */
	private String docpath, author, docName, password, creationDate, originalName, keywords, descriptions, simbolicPath;
	
	/**
	 * The icon image.
	 */
	ImageIcon iconimage;
	
	/**
	 * Creates an instance of DocInfoGUI.
	 * @param simbolicPath The symbolic path of the document (container.name).
	 */
	public DocInfoGUI (String simbolicPath){
		//We retrive the info from the doc and put them into the fields
		this.simbolicPath = simbolicPath;
		
		// The symbolic path must contain a dot. Without one, name[1] throws and construction
		// fails; with extra dots, only the first two parts are used.
		setFisicalPath(simbolicPath);
		
		// Must run after setFisicalPath, which fills docpath and docName. The file name is plain
		// concatenation, so no separator is added between path and name.
		setInfo(docpath + docName + Keywords.DocExtension);
		//creates the first labels
		lpath = new JLabel(Keywords.Language.getMessage(1200));
		lauthor = new JLabel(Keywords.Language.getMessage(1203));
		lpassword = new JLabel(Keywords.Language.getMessage(1206));
		lcreationDate = new JLabel(Keywords.Language.getMessage(1207));
		loriginalName = new JLabel(Keywords.Language.getMessage(1300));
		lkeywords = new JLabel(Keywords.Language.getMessage(1204));
		ldescription = new JLabel(Keywords.Language.getMessage(1205));
		setTitle(docName);
		// Hides the project frame and, below, disables the whole menu bar while this frame is
		// open. The closing and closed handlers undo both.
		MainGUI.frameProject.setVisible(false);
		//disables the menu
		menuEl = MainGUI.menubar.getSubElements();
		for (int i = 0; i < menuEl.length; i++){
			menuEl[i].getComponent().setEnabled(false);
		}
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		// Four rows of label/value pairs, two columns.
		fixedInfo = new JPanel(new GridLayout(4,2));
		
		TitledBorder fixedBorder = BorderFactory.createTitledBorder(Keywords.Language.getMessage(1388));
		fixedInfo.setBorder(fixedBorder);
		fixedInfo.add(lpath);
		gpath = new JLabel(docpath);
		fixedInfo.add(gpath);
		fixedInfo.add(lpassword);
		gpassword = new JLabel(password);
		fixedInfo.add(gpassword);
		fixedInfo.add(lcreationDate);
		gcreationDate = new JLabel(creationDate);
		fixedInfo.add(gcreationDate);
		fixedInfo.add(loriginalName);
		goriginalName = new JLabel(originalName);
		fixedInfo.add(goriginalName);
		
		panel.add(fixedInfo);
		
		// With rows fixed at 3, GridLayout derives the columns from the component count: 6
		// components give 2 columns, one label/field pair per row.
		modifiableInfo = new JPanel(new GridLayout(3,1));
		TitledBorder modifiableBorder = BorderFactory.createTitledBorder(Keywords.Language.getMessage(1390));
		modifiableInfo.setBorder(modifiableBorder);
		modifiableInfo.add(lkeywords);
		gkeywords = new JTextField(keywords,30);
		modifiableInfo.add(gkeywords);
		modifiableInfo.add(ldescription);
		gdescription = new JTextField(descriptions,30);
		modifiableInfo.add(gdescription);
		modifiableInfo.add(lauthor);
		gauthor = new JTextField(author,30);
		modifiableInfo.add(gauthor);
		
		panel.add(modifiableInfo);
		
		//action when a button is pressed
		AbstractAction saveAction = new AbstractAction(Keywords.Language.getMessage(170))	
		{
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				//updates the info in the doc
				if (!(gkeywords.getText().equals(keywords)&&(gdescription.getText().equals(descriptions)&&(gauthor.getText().equals(author))))){
					//creates the script to runs
					String [] name = simbolicPath.split("\\.");
					docpath = Keywords.project.getPath(name[0]);
					docName = name[1];
					String script = "Document Updateinfo ";
					// The docpath option is left out for the work container.
					if (!name[0].equals(Keywords.work)) script+= Keywords.docpath + "=" + name[0] + " ";
					script+=";\n";
					script+=Keywords.docname + " " + docName + ";\n";
					// A ";" in a value is doubled, so that it does not end the statement.
					script+=Keywords.keyword + " " + gkeywords.getText().replace(";", ";;") + ";\n";
					script+=Keywords.author + " " + gauthor.getText().replace(";", ";;") + ";\n";
					script+=Keywords.description + " " + gdescription.getText().replace(";", ";;") + ";\n";
					script+="run;";
					//saves the script
					String scriptDocForGUIFileName = System.getProperty(Keywords.WorkDir) +
					"_guistep_"+ Keywords.ScriptExtension;
					BufferedWriter out = null;
					try {
						out = new BufferedWriter(new FileWriter(scriptDocForGUIFileName));
						out.write(script);
						out.close();
					} catch (Exception e1) {
						try { out.close(); } catch (Exception ec) {}
						Keywords.MainGUI.addMessage(Keywords.Language.getMessage(171) +"\n");
						MainGUI.MessageArea.setCaretPosition(MainGUI.MessageArea.getDocument().getLength());
						// If the script cannot be written, nothing is executed.
						return;
					}
					//executes the script
					ExecuteRunner runner = new ExecuteRunner();
					runner.getresult(scriptDocForGUIFileName, false);
					String message = MessagesReplacer.replaceMessages(runner.messageExecuteRunner);
					Keywords.MainGUI.addMessage(message + "\n");
					MainGUI.MessageArea.setCaretPosition(MainGUI.MessageArea.getDocument().getLength());  
					//deletes the temporary script
					try{
						// Any delete failure is ignored; the next save overwrites the file.
						File f = new File(scriptDocForGUIFileName);
						f.delete ();
					}catch (Exception f){}
				}
			}
		};
		AbstractAction closeAction = new AbstractAction(Keywords.Language.getMessage(168))	
		{
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				//closes the window
				dispose();
			}
		};
		//adds the buttons
		JButton triggerSave = new JButton(saveAction);
		JButton triggerclose = new JButton(closeAction);

		buttons = new JPanel(new GridLayout(2,1));
		buttons.add(triggerSave);
		buttons.add(triggerclose);
		
		panel.add(buttons);
		this.add(panel);
		URL iconURL = DocInfoGUI.class.getResource(Keywords.simpleicon);
		//adds the information, resize... the icon
		iconimage = new ImageIcon(iconURL);
		setFrameIcon( iconimage );
		addInternalFrameListener(this);
		setResizable(true);
		setClosable(true);
		setIconifiable(true);		
		pack();
		MainGUI.desktop.add(this);
		MainGUI.desktop.repaint();
		moveToFront();
		this.setEnabled(true);
		toFront();
		this.setVisible(true);
		// setSelected may be vetoed; the veto is ignored and the frame stays shown.
		try{
			this.setSelected(true);
			this.show();
		}catch(java.beans.PropertyVetoException e1){
		}	
	}
	
	/**
	 * Sets the physical path and the name of the doc from its symbolic path.
	 * @param path The symbolic path of the document.
	 */
	private void setFisicalPath(String path){
		String[] name = path.split("\\.");
		docpath = Keywords.project.getPath(name[0]);
		docName = name[1];
	}
	
	/**
	 * Reads the info from the doc file into the fields.
	 * @param name The file name of the doc.
	 */
	private void setInfo(String name){
	    // Stays empty when no entry is named "Info", so infos[0] below throws. That goes to the
	    // error dialog, and the fields keep whatever was set before the failure.
	    String[] infos = new String[0];
	    ZipInputStream zis = null;
		try {
	    	URLConnection urlConnection = new File(name).toURI().toURL().openConnection();
	        urlConnection.setDoInput(true);
	        urlConnection.setUseCaches(false);
	        zis = new ZipInputStream(urlConnection.getInputStream());	        
	        ZipEntry entry;
	        while((entry = zis.getNextEntry()) != null) {
	          // The match ignores case. If several entries match, the last one read wins, and only
	          // its first line is used.
	          if (entry.getName().equalsIgnoreCase("Info")){
	            BufferedReader in = new BufferedReader(new InputStreamReader(zis));
	            String info = in.readLine();
	            infos = info.split("\t");
	          }
	        }
	        zis.close();
	        //if it is all ok retrieve the information from the doc
	        author = infos[0];
	        keywords = infos[1];
	        descriptions = infos[2];
	        String pw = infos[3];
	        // Only the flag "0" selects message 363; any other value selects 362.
	        password = pw.equals("0")? Keywords.Language.getMessage(363):Keywords.Language.getMessage(362);
	        creationDate = infos[4].trim();
	        originalName = infos[5];
	        
	    } catch (Exception e) {
	    	// A stream left open by the failure is closed; a null one throws here, which is ignored.
	    	try { zis.close(); } catch (Exception ec) {}
	    	//if an error occurs shows a message
	    	JOptionPane.showMessageDialog(null, Keywords.Language.getMessage(1391),Keywords.Language.getMessage(134),
	    			JOptionPane.ERROR_MESSAGE);
	    	// The constructor still builds and shows the frame after a read failure.
	    	return;
	    }
	}
	/**
	 * Closing the intern frame. 
	 */
	public void internalFrameClosing(InternalFrameEvent e) {
		// Repeated in internalFrameClosed. The restore therefore also runs when the Close button
		// calls dispose(), which fires only the closed event.
		for (int i = 0; i < menuEl.length; i++){
			menuEl[i].getComponent().setEnabled(true);
		}
		try{
			MainGUI.frameProject.setVisible(true);
			MainGUI.frameProject.moveToFront();
			MainGUI.frameProject.setEnabled(true);
			MainGUI.frameProject.toFront();
			MainGUI.frameProject.show();
			MainGUI.frameProject.setSelected(true);
		}catch(Exception ex){}
	}
	/**
	 * Closed the intern frame. 
	 */
	public void internalFrameClosed(InternalFrameEvent e) {
		for (int i = 0; i < menuEl.length; i++){
			menuEl[i].getComponent().setEnabled(true);
		}
		try{
			MainGUI.frameProject.setVisible(true);
			MainGUI.frameProject.moveToFront();
			MainGUI.frameProject.setEnabled(true);
			MainGUI.frameProject.toFront();
			MainGUI.frameProject.show();
			MainGUI.frameProject.setSelected(true);
		}catch(Exception ex){}
	}
	/**
	 * Called when the intern frame is opened; does nothing. 
	 */
	public void internalFrameOpened(InternalFrameEvent e) {
	}
	/**
	 * Called when the intern frame is iconified; does nothing. 
	 */
	public void internalFrameIconified(InternalFrameEvent e) {
	}
	/**
	 * Called when the intern frame is deiconified; does nothing. 
	 */
	public void internalFrameDeiconified(InternalFrameEvent e) {
	}
	/**
	 * Called when the intern frame is activated; does nothing. 
	 */
	public void internalFrameActivated(InternalFrameEvent e) {
	}
	/**
	 * Called when the intern frame is deactivated; does nothing. 
	 */
	public void internalFrameDeactivated(InternalFrameEvent e) {
	}
}
