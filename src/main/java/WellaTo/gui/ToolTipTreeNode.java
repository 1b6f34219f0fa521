/*
 * A tree node that keeps, beside the text shown in the tree, a second string returned by
 * getToolTipText; in the personalizer's tree it holds a procedure name such as "SORT".
 */
package WellaTo.gui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node that carries the text of its tooltip.
 */
public class ToolTipTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	private String toolTipText;

	public ToolTipTreeNode(String text, String toolTipText) {
		super(text);
		this.toolTipText = toolTipText;
	}

	public String getToolTipText() {
		return toolTipText;
	}
}
