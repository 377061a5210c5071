/*
 * Swing panel that shows one layout solution at a time and steps through the list with Prev and
 * Next buttons. The solution preview is created on the first update that finds a non-empty list;
 * after that only its solution is swapped. With no solutions the centre stays empty and only the
 * buttons show.
 */
package bridevik.app.output.packages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

public class PackageLayoutPreview extends JPanel {
	private final Vector solutions;
	private final Vector objects;
	private final Dimension fPageSize;
	/**
	 * Position in solutions of the solution on show.
	 */
	private int solution_index = 0;
	private PackageLayoutSolutionPreview preview = null;
	
	public PackageLayoutPreview( Dimension fPageSize, Vector objects, Vector solutions ) {
		this.fPageSize = fPageSize;
		this.objects = objects;
		this.solutions = solutions;		
		
		setLayout(new BorderLayout(10, 10));						
		updatePreview();
					
	    	JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,10,10));
			JButton prevButton = new JButton("Prev Solution");
			prevButton.addActionListener(new ActionListener() {			    
				public void actionPerformed(ActionEvent ae) {
					prevPage();
				}
			});
			buttonPanel.add(prevButton);	
			JButton nextButton = new JButton("Next Solution");
			nextButton.addActionListener(new ActionListener() {			    
				public void actionPerformed(ActionEvent ae) {
					nextPage();
				}
			});
			buttonPanel.add(nextButton);	
			
			add("South",buttonPanel);			
	}
						
	private void updatePreview() {
		if( preview != null ) {
			preview.setPackageLayoutSolution( (PackageLayoutSolution) solutions.get( solution_index ) );		
		} else {
			// With no solutions the panel gets no centre component, and later calls reach this
			// check again.
			if( solutions.size() < 1 ) return;
			preview = new PackageLayoutSolutionPreview( fPageSize, objects, (PackageLayoutSolution) solutions.get( solution_index ) );
			
			add("Center",preview);
			
			// The centre component is added after the panel has been set up, so it is laid out and
			// repainted here.
			doLayout();
			repaint();
			preview.repaint();			
		}						
	}


	private void nextPage() {
		// nothing to cycle through without solutions
		if( solutions.size() < 1 ) return;
		// Wraps forward: with 3 solutions, index 2 goes to 0.
		solution_index = (solution_index+1) % solutions.size();
		
		updatePreview();
	}
	
	private void prevPage() {
		solution_index--;
		// Wraps backward: index 0 goes to the last solution.
		if( solution_index < 0 ) solution_index = solutions.size() - 1;
		
		updatePreview();
	}		

}
