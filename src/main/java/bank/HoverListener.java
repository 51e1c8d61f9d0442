package bank;

import java.awt.event.MouseEvent;

/**
 * Changes the button's background to highlightColor when the mouse pointer is over a button.
 * Changes the background back to defaultColor when the pointer is not over that button.
 */
class HoverListener extends java.awt.event.MouseAdapter {
    private final BankFrame frame;
    HoverListener (BankFrame frame) {
        this.frame = frame;
    }
    
    /**
     * One shared instance serves every component. The event source tells which one to recolour,
     * and the cast holds because only Swing components register it.
     */
    public void mouseEntered( MouseEvent evt ) {
        frame.highlight( (java.awt.Component)evt.getSource() );
    }
    
    public void mouseExited( MouseEvent evt ) {
        frame.resetColor( (java.awt.Component)evt.getSource() );
    }
}
