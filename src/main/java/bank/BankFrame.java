package bank;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * One frame holds the whole session: the balance, the current mode, and the single actionPerformed
 * that serves the radio buttons, the amount field and the three command buttons.
 */
public class BankFrame extends JFrame implements ActionListener {
    private JLabel titleLabel = new JLabel( "Bruin Bank" );
    private JPanel buttonPanel = new JPanel( new GridLayout(0, 1) );
    private JPanel radioPanel = new JPanel( new GridLayout(0, 1));
    private JPanel mainPanel = new JPanel( new BorderLayout());
    private JPanel keypadPanel = new JPanel( new GridLayout(4, 3) );
    private JTextArea messageArea = new JTextArea(7, 0);
    private JButton[] digitButtons = new JButton[10];
    private JTextField amountField = new JTextField();
    private JRadioButton withdrawButton = new JRadioButton("Withdraw");
    private JRadioButton depositButton = new JRadioButton("Deposit");
    private JRadioButton balanceButton = new JRadioButton("Balance");
    private JButton proceedButton = new JButton("Proceed");
    private JButton cancelButton = new JButton("Cancel");
    private JButton exitButton = new JButton("Exit");
    private Color defaultColor = new Color(240, 200, 200);
    private Color highlightColor = new Color(255, 200, 100);
    
    // the JComponent.setBackground(java.awt.Color c) method changes the default 
    // background color to the assigned color. To change a JComponent's appearance,
    // it is convenient to create a HoverListener object and use it as the 
    // MouseListener of the JComponent. 
    private HoverListener hoverListener = new HoverListener(this);
    // CommandAppender appends the label of a pressed number button
    // to the amount field.
    	
    // prepare to responds to the user's choice of 
    // whether s/he wants to withdraw, deposit, or check his/her balance
    private ButtonGroup modeGroup = new ButtonGroup();  // call modeGroup.add( button ) to add a RadioButton
       
    // There are three things that we need to remember : 
    // (1) the user's name, (2) the user's current balance, and (3) what mode s/he is in.
    private String userName = "Alex Sample";
    /**
     * Overwritten by the constructor, so this default never reaches the screen.
     */
    private int balance = 1000;
    /**
     * Compared with equals() in proceed() and cancel(), so any other spelling matches no branch
     * and the action does nothing.
     */
    private String mode = "Balance"; // mode values: Balance, Deposit, and Withdraw
    
    /**
     * Field initializers run before the constructor body, so this listener exists before the digit
     * loop registers it. CommandAppender only keeps the reference and reads the field later, on
     * click.
     */
    private CommandAppender digitListener = new CommandAppender(this);
    
    // Opens a banking session frame with the given user's name and initial balance.
    public BankFrame (String userName, int balance) {
        // do we really need to store the following data?
        this.userName = userName;
        // Assigned before welcomeText() and balanceText() are first called below, so the first
        // message shows the given name and balance.
        this.balance = balance;
        
        // create ten JButtons
        for ( int i = 0; i < 10; i ++ ) {  
            // create the ten number buttons at runtime
            digitButtons[i] = new JButton( Integer.toString(i) );
            // set their default colors
            resetColor( digitButtons[i] );
            // register the listeners with the buttons
            digitButtons[i].addMouseListener( hoverListener );
            // A JButton's action command defaults to its label, so CommandAppender receives the
            // digit itself, e.g. "7".
            digitButtons[i].addActionListener( digitListener );
        } 

        // register the keypad panel
        for ( int i = 1; i < 10; i ++ ) {
            // The 4x3 grid fills row by row: 1-9 take the first three rows, then the blank label
            // and 0 fill the first two cells of the last row. The twelfth cell stays empty.
            keypadPanel.add(digitButtons[i]);
        }
        // There is no danger of confusing the number button and the dot button
        // simply because one does not exist.
        JComponent dotButton = new JLabel();
        // A JLabel is not opaque by default, so without this its background colour would not be
        // painted.
        dotButton.setOpaque(true);
        resetColor( dotButton );
        // This placeholder pushes 0 into the middle column, under 8.
        keypadPanel.add( dotButton );
        // add the zero button
        keypadPanel.add(digitButtons[0]);
        // set the color of the empty space at the bottom of the panel.
        resetColor( keypadPanel );
        // add the keypad to the mainPanel at the center postion
        mainPanel.add( keypadPanel );

        // but mainPanel is not added yet to the frame...
        mainPanel.add( amountField, BorderLayout.NORTH );
        // set this frame as the listener of the amount field, so that when 
        // users hit RETURN key to finish the amount input, the frame will
        // receive an action event for further processing.
        amountField.addActionListener( this ); 
        
        // add the main panel to the frame
        getContentPane().add( mainPanel ); 
        // laying out the buttons with a grid layout
        buttonPanel.add( proceedButton );
        // GridLayout(0, 1) means one column with as many rows as there are buttons.
        buttonPanel.add( cancelButton );
        buttonPanel.add( exitButton );
        // set up the color scheme of the buttons
        resetColor( proceedButton );
        proceedButton.addMouseListener( hoverListener );
        // Proceed shares actionPerformed with the Enter key in the amount field.
        proceedButton.addActionListener( this );
        resetColor( cancelButton );
        cancelButton.addMouseListener( hoverListener );
        cancelButton.addActionListener( this );
        resetColor( exitButton );
        exitButton.addMouseListener( hoverListener );
        exitButton.addActionListener( this );
        // add the button panel to the main frame
        getContentPane().add( buttonPanel, BorderLayout.EAST );
        // ready to add buttons to the radio panel...
        radioPanel.add( depositButton );
        resetColor( depositButton );
        depositButton.addMouseListener( hoverListener );
        depositButton.addActionListener( this );
        radioPanel.add( withdrawButton );
        resetColor( withdrawButton );
        withdrawButton.addMouseListener( hoverListener );
        withdrawButton.addActionListener( this );
        radioPanel.add( balanceButton );
        resetColor( balanceButton ); 
        // setSelected(true) below fires no ActionEvent, so mode is not set by it. It relies on the
        // "Balance" field default matching the selected button.
        balanceButton.addMouseListener( hoverListener );
        // the initial mode is checking balance
        balanceButton.setSelected(true);   
        // registers this as the action listener of the radio button.
        balanceButton.addActionListener( this ); 
        // add the radio buttons to the modeGroup. To choose three modes, you should select only one button
        // among them.
        modeGroup.add( depositButton );
        // The ButtonGroup keeps at most one of the three radio buttons selected.
        modeGroup.add( withdrawButton );
        modeGroup.add( balanceButton );
        // add the radio panel to the main frame's west side
        getContentPane().add( radioPanel, BorderLayout.WEST );
        // decorates the title label
        titleLabel.setFont( new java.awt.Font ("Copperplate Gothic Bold", 
                java.awt.Font.BOLD, 36) );
        titleLabel.setBackground( new Color (255,255,102));
        // Without this the label's background colour would not be painted.
        titleLabel.setOpaque(true);
        titleLabel.setForeground( Color.blue.darker() );
        getContentPane().add( titleLabel, BorderLayout.NORTH );
        // these lines initialize the messageArea
        messageArea.setEditable(false);
        // Long messages wrap at word boundaries instead of running past the width.
        messageArea.setWrapStyleWord (true);
        messageArea.setLineWrap (true);
        messageArea.setFont( new java.awt.Font ("OCR A Extended", 
                java.awt.Font.PLAIN, 18) );
        // Example: "Hi Ann\nWelcome to Bruin Bank".
        messageArea.setText( welcomeText() );
        messageArea.append( "\n" );
        messageArea.append( balanceText() );
        getContentPane().add( messageArea, BorderLayout.SOUTH );
    }
    
    // Sets the given component's background to highlightColor, typically a mouse event handles
    public void highlight( java.awt.Component comp ) {
        // Called by HoverListener when the pointer enters a component.
        comp.setBackground( highlightColor );
    }
    
    // Sets the given component's background to defaultColor, typically a mouse event handles
    public void resetColor( java.awt.Component comp ) {
        // Used both for the initial colours and by HoverListener when the pointer leaves.
        comp.setBackground( defaultColor );
    }
  
    private String welcomeText() {
        // messages are sensitive to the user's name field
        return "Hi " + userName + "\nWelcome to Bruin Bank";
    }
    
    /**
     * Whole dollars only, e.g. "Balance : $1000".
     */
    private String balanceText() {
        // messages are sensitive the user's balance field
        return "Balance : $" + balance;
    }
    
    private String depositPrompt() {
        return "Please enter the deposit amount.\nPress the proceed button when you are ready.";
    }
    
    private String withdrawPrompt() {
        return "Please enter the withdraw amount.\nPress the proceed button when you are ready.";
    }
    
    private String invalidAmountMessage() {
        return "Sorry, the transaction cannot be completed.\nPlease enter a positive number.";
    }
    
    private String invalidInputMessage() {
        return "Sorry, the transaction cannot be completed because the input is incorrect.";
    }
    
    private String successMessage() {
        return "The transaction is completed";
    }
    
    private String insufficientFundsMessage() {
        return "Sorry, the transaction cannot be completed because there is not enough money for the withdrawl.";
    }
    
    private String cancelMessage() {
        return "Action cancelled.";
    }

    // responds to the radio buttons, the amount field and the three command buttons
    // if you like, you can use an inner class object to respond to clicking the proceed button.
    // Hitting the RETURN key is equivalent to clicking the Proceed button
    public void actionPerformed( ActionEvent evt ) {
        // Sources are matched by identity against the fields, so each component must be registered
        // with this listener to reach its branch.
        if ( evt.getSource() == withdrawButton ) {
            // when withdrawn button is armed, adjust the messages accordingly.
            messageArea.setText( balanceText() );
            // append the new text to the end of the text area's document.
            messageArea.append( "\n" );
            messageArea.append( withdrawPrompt() ); 
            // Focus plus selection lets typed keys replace the old amount. Digit buttons still
            // append.
            amountField.requestFocus();  // re-focus on the amountField
            // select all the text from the text field
            amountField.selectAll();
            // proceed() and cancel() read this value to decide what to do.
            mode = "Withdraw"; // reset the value of this.mode to Withdraw
        }
        else if ( evt.getSource() == depositButton )  {
            messageArea.setText( balanceText() );
            messageArea.append( "\n" );
            messageArea.append( depositPrompt() );
            amountField.requestFocus();
            amountField.selectAll();
            mode = "Deposit";
        }
        else if ( evt.getSource() == balanceButton ) {
            // The amount field is left as it is, so a half-typed amount survives.
            messageArea.setText( balanceText() );
            mode = "Balance";
            // we do not need to re-focus on the amountField
        }
        else if ( evt.getSource() == proceedButton || evt.getSource() == amountField ) {
            proceed();
        }
        else if ( evt.getSource() == cancelButton ) {
            cancel();
        }
        // if the source is the exit button, terminate the program.
        else if ( evt.getSource() == exitButton ) {
            // hide the window, then terminate the program
            // the setVisible() method is a method of the 
            // whole window, so we use this.setVisible()
            this.setVisible(false);
            // Ends the JVM. The window was hidden first so it disappears at once.
            System.exit(0);
        }
    }
    
    /**
     * Applies the typed amount according to mode. On any rejection the balance is unchanged and
     * the field text is kept and selected for retyping.
     */
    public void proceed() {
        // ignore the cases where the balance radio button is selected
        if (mode.equals("Balance")) {
            messageArea.setText( balanceText() );
            return;
        }  
        // now we have the deposit or the withdraw button is pressed
        // try to parse the amount from the text field
        
        int moneyChange;
        try {
            // parseInt throws on empty text, spaces, decimals such as "12.5" and values outside
            // the int range. A leading "+" is accepted.
            moneyChange = Integer.parseInt( amountField.getText() ); 
        }
        // if the text that you want to parse is not a valid number
        // the parseInt method will give a NumberFormatException
        // the program will override the value of the messageArea, so that
        // the user will be promoted to check her/his input
        catch ( NumberFormatException e ) {
            messageArea.setText( invalidInputMessage() );
            amountField.requestFocus();
            amountField.selectAll();
            messageArea.append( "\n" );
            messageArea.append( balanceText() );
            messageArea.append( "\n" );
            if ( mode.equals( "Deposit" ) )
                messageArea.append( depositPrompt() );
            else if ( mode.equals( "Withdraw" ) )
                messageArea.append( withdrawPrompt() );
            return;
        }
            
        // catching the exceptions. We ensure that the user number is >= 0
        if ( moneyChange < 0 ) {
            // Only negative amounts are rejected. Zero goes on to the deposit or withdraw step.
            messageArea.setText( invalidAmountMessage() );  
            amountField.requestFocus();
            amountField.selectAll();
            messageArea.append( "\n" );
            messageArea.append( balanceText() );
            messageArea.append( "\n" );
            if ( mode.equals( "Deposit" ) )
                messageArea.append( depositPrompt() );
            else if ( mode.equals( "Withdraw" ) )
                messageArea.append( withdrawPrompt() );
            return;
        }
        if ( mode.equals( "Deposit" ) ) {
            // it is safe to deposit 
            balance += moneyChange;
            // update the messageArea
            messageArea.setText( successMessage() );
            messageArea.append( "\n" );
            messageArea.append( balanceText() );
            messageArea.append( "\n" );
            messageArea.append( depositPrompt() );
            // The field is cleared only after a completed transaction.
            amountField.setText("");
        }
        else if ( mode.equals( "Withdraw" ) ) {
            // Strict comparison. With balance 1000, withdrawing 999 leaves 1, but withdrawing 1000
            // is refused. With balance 0 even a withdrawal of 0 is refused.
            if ( balance > moneyChange ) {
                // we have a sufficient amount of balance to make a withdrawl
                // the inequality is a test for positive balance
                balance -= moneyChange;
                messageArea.setText( successMessage() );
                messageArea.append( "\n" );
                messageArea.append( balanceText() );
                messageArea.append( "\n" );
                messageArea.append( withdrawPrompt() );
                amountField.setText("");
            }
            else {
                // there is not enough money
                messageArea.setText( insufficientFundsMessage() );
                messageArea.append( "\n" );
                messageArea.append( balanceText() );
                messageArea.append( "\n" );
                messageArea.append( withdrawPrompt() );
                amountField.requestFocus();
                amountField.selectAll();
            }
        }
    }
    
    /**
     * In Balance mode the field is not cleared. Otherwise the typed amount is discarded and the
     * balance is untouched.
     */
    public void cancel() {
        // ignore the cases where the balance radio button is selected
        if (mode.equals("Balance")) {
            messageArea.setText( balanceText() );
            return;
        }  
        // now we have the deposit or the withdraw button is pressed
        // we clear the text of the amountField, and update the messageArea
        // accordingly.
        amountField.setText("");
        messageArea.setText( cancelMessage() );
        messageArea.append( "\n" );
        messageArea.append( balanceText() );
        messageArea.append( "\n" );
        if ( mode.equals( "Withdraw" ) ) {
            messageArea.append( withdrawPrompt() );
        }
        else if ( mode.equals( "Deposit" ) ) {
            messageArea.append( depositPrompt() );
        }
    }

    /**
     * Package-private so CommandAppender can read and write the field.
     */
    JTextField getAmountField() {
        return amountField;
    }
}
