/*
 * A fixed-size dialog titled "Progress" with one label and a bar running from 0 to 100. It is
 * centred over its parent frame, or over the screen when there is no parent. Callers move the bar
 * with setValue for an absolute value or incValue for a step. Both ignore any value that would
 * reach or pass the maximum, so the bar never shows full.
 */
package com.belretec.sniff.tornado;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressFrame extends JDialog {

	JProgressBar progress;
	JFrame parent;
	
	/**
	 * Upper bound of the bar; setValue and incValue drop any value equal to or above it.
	 */
	int progressMax = 100;
	
	public ProgressFrame(JFrame parent){
		super(parent, "Progress");
		this.parent = parent;
		
		progress = new JProgressBar(0,progressMax);
		progress.setValue(0);
			
		Container p = new JPanel();
		// name
		Container p1 = new JPanel();
		p1.setLayout(new FlowLayout());
		p1.add(new Label("Generating SNiFF+ Projects..."));
		// progress bar
		Container p2 = new JPanel();
		p2.setLayout(new FlowLayout());
		p2.add(progress);
		
		
		p.setLayout(new BorderLayout());
		p.add("North",p1);
		p.add("Center",p2);
		
		getContentPane().add(p);
		// pack must run before setDlgPosition, which reads getSize() to do the centring.
		pack();
		
		setResizable(false);
		
		// dialog position
		setDlgPosition();
		
	}
	
	public void setValue(int v){
			if(v<progressMax)
				progress.setValue(v);
	}
	
		// Increase the progress bar value
	public void incValue(int v){
			// A step is dropped, not clamped: at 97, incValue(5) gives 102, which is not below
			// 100, so the bar stays at 97.
			if((v+progress.getValue())<progressMax)
				progress.setValue(progress.getValue()+v);	
	}

	// sets the dialog at the middle of the parent frame
    void setDlgPosition() 
    {
        Dimension dlgSize   = getSize(), mainSize;
        Point     mainPoint;
        // Only used when there is no parent frame.
        Dimension desktopSize = Toolkit.getDefaultToolkit().getScreenSize();

        if( parent != null) {
            mainSize  = parent.getSize();
            // Example: parent at x=100 and 800 wide, dialog 300 wide, gives x = 100 + (800-300)/2
            // = 350.
            mainPoint = parent.getLocation();
            //left=(mainwidth-this.width)/2
            setLocation( mainPoint.x + (mainSize.width - dlgSize.width)/2,
                         mainPoint.y + (mainSize.height - dlgSize.height)/2);
        } else {
            setLocation( (desktopSize.width  - dlgSize.width)/2,
                    (desktopSize.height - dlgSize.height)/2);
        }
    }	
	
	
}
