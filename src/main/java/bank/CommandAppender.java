package bank;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Responds to number keys(0 - 9), whose labels are attached witht the event's action command. 
 * Appends the pressed key's label to the end of the Depost/Withdraw amount text field.
 */
class CommandAppender implements ActionListener {
    private final BankFrame frame;
    
    CommandAppender (BankFrame frame) {
        this.frame = frame;
    }
    
    /**
     * Appends at the end regardless of caret or selection. Example: "12" plus key 5 gives "125".
     * Leading zeros are harmless: "007" parses as 7.
     */
    public void actionPerformed( ActionEvent evt ) {
        // the action command carries the label of the pressed number button
        String oldStr = frame.getAmountField().getText();
        frame.getAmountField().setText ( oldStr + evt.getActionCommand() );
    }
}
