/*
 * Tests the banking window end to end. Each test starts it through Main.main with a user name and
 * a starting balance of 1000, then walks the component tree to find the frame, the message area
 * and the amount field. It clicks buttons or posts events and compares the message text exactly.
 * The OnEventThread extension moves each test body and each after-each close onto the event
 * dispatch thread and rethrows any failure so JUnit still reports it. The components, button and
 * proceed helpers all rely on the fields that start sets before each test.
 */
package bank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

// Drives the real window, started through Main.main; needs a display (xvfb-run).
// Swing is not thread-safe, so each test and the close after it run on the event dispatch thread.
@ExtendWith( BruinBankTest.OnEventThread.class )
class BruinBankTest {
    /**
     * Only test methods and after-each methods are intercepted, so the before-each start still
     * runs on the JUnit thread.
     */
    static class OnEventThread implements InvocationInterceptor {
        @Override
        public void interceptTestMethod( Invocation<Void> invocation, ReflectiveInvocationContext<Method> invocationContext,
                ExtensionContext extensionContext ) throws Throwable {
            proceedOnEventThread( invocation );
        }

        @Override
        public void interceptAfterEachMethod( Invocation<Void> invocation, ReflectiveInvocationContext<Method> invocationContext,
                ExtensionContext extensionContext ) throws Throwable {
            proceedOnEventThread( invocation );
        }

        private static void proceedOnEventThread( Invocation<Void> invocation ) throws Throwable {
            // A lambda can only capture effectively final locals, so a one-slot array carries the
            // failure out of the runnable.
            Throwable[] failure = new Throwable[1];
            SwingUtilities.invokeAndWait( () -> {
                try {
                    // Catching here keeps the original throwable, such as an AssertionError,
                    // instead of the wrapped exception that invokeAndWait throws when the runnable
                    // fails.
                    invocation.proceed();
                } catch ( Throwable t ) {
                    failure[0] = t;
                }
            } );
            // Runs only after invokeAndWait has returned, so the test fails on the JUnit thread
            // with the exact error raised inside the event thread.
            if ( failure[0] != null ) throw failure[0];
        }
    }

    /**
     * These texts are compared with assertEquals, so every newline and space must match the
     * window's output.
     */
    private static final String DEPOSIT_PROMPT = "Please enter the deposit amount.\nPress the proceed button when you are ready.";
    private static final String WITHDRAW_PROMPT = "Please enter the withdraw amount.\nPress the proceed button when you are ready.";
    private static final String INCORRECT = "Sorry, the transaction cannot be completed because the input is incorrect.\n";
    private static final String NOT_POSITIVE = "Sorry, the transaction cannot be completed.\nPlease enter a positive number.\n";
    private static final String COMPLETED = "The transaction is completed\n";

    private JFrame frame;
    private JTextArea messages;
    private JTextField amount;

    @BeforeEach
    void start() {
        Main.main( new String[] { "Alex Sample", "1000" } );
        // Frames that close has disposed are no longer displayable, so the filter picks the window
        // opened for this test.
        frame = (JFrame) Arrays.stream( Frame.getFrames() ).filter( Frame::isDisplayable ).findFirst().orElseThrow();
        // The first text area in breadth-first order is taken as the message area.
        messages = (JTextArea) components().stream().filter( c -> c instanceof JTextArea ).findFirst().orElseThrow();
        amount = (JTextField) components().stream().filter( c -> c instanceof JTextField ).findFirst().orElseThrow();
    }

    @AfterEach
    void close() {
        frame.dispose();
    }

    /**
     * This is a breadth-first walk: every child is recorded, and each Container is queued so its
     * own children are visited later.
     */
    private List<Component> components() {
        List<Component> found = new ArrayList<>();
        // The walk starts at the content pane, so only components placed there are found.
        List<Container> open = new ArrayList<>( List.of( frame.getContentPane() ) );
        while ( !open.isEmpty() ) {
            for ( Component c : open.remove( 0 ).getComponents() ) {
                found.add( c );
                if ( c instanceof Container ) open.add( (Container) c );
            }
        }
        return found;
    }

    private AbstractButton button( String label ) {
        // Matches the label exactly and takes the first hit. If no button has that label,
        // orElseThrow fails the test.
        return (AbstractButton) components().stream()
                .filter( c -> c instanceof AbstractButton && ((AbstractButton) c).getText().equals( label ) )
                .findFirst().orElseThrow();
    }

    private void proceed( String typed ) {
        amount.setText( typed );
        // The amount is typed directly into the field and then Proceed is clicked, as a user would
        // do.
        button( "Proceed" ).doClick();
    }

    @Test
    void startGreetsTheUserAndBadArgumentsPrintTheUsage() {
        // The three lines are joined by newlines with no trailing newline.
        assertEquals( "Hi Alex Sample\nWelcome to Bruin Bank\nBalance : $1000", messages.getText() );
        assertTrue( components().stream().anyMatch( c -> c instanceof JLabel && "Bruin Bank".equals( ((JLabel) c).getText() ) ) );
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured with autoflush so the usage lines reach the buffer before it is read.
        System.setOut( new PrintStream( printed, true ) );
        try {
            Main.main( new String[] { "Alex Sample" } );
            Main.main( new String[] { "Alex Sample", "lots" } );
        } finally {
            // Restoring in finally keeps System.out correct for later tests even if main throws.
            System.setOut( out );
        }
        // One call lacks the balance and the other has a non-numeric balance. Each prints the
        // usage line once, so it appears twice.
        assertEquals( ("Usage : java Main userName balance" + System.lineSeparator()).repeat( 2 ), printed.toString() );
    }

    @Test
    void digitButtonsAppendTheirDigitsAndZeroFollowsTheBlankCell() {
        for ( int i = 0; i < 10; i++ ) {
            button( Integer.toString( i ) ).doClick();
        }
        assertEquals( "0123456789", amount.getText() );
        Container keypad = button( "0" ).getParent();
        // The keypad holds ten digit buttons plus one label. Index 9 is the blank label and index
        // 10 is the zero, so zero sits after the blank cell.
        assertEquals( 11, keypad.getComponentCount() );
        assertTrue( keypad.getComponent( 9 ) instanceof JLabel );
        assertSame( button( "0" ), keypad.getComponent( 10 ) );
    }

    @Test
    void depositAddsTheAmountOnProceedAndOnEnter() {
        button( "Deposit" ).doClick();
        assertEquals( "Balance : $1000\n" + DEPOSIT_PROMPT, messages.getText() );
        proceed( "250" );
        // 1000 plus 250 gives 1250, and the field is cleared after a completed transaction.
        assertEquals( COMPLETED + "Balance : $1250\n" + DEPOSIT_PROMPT, messages.getText() );
        assertEquals( "", amount.getText() );
        amount.setText( "50" );
        // postActionEvent fires the field's action listeners, as pressing Enter does, so 1250 plus
        // 50 gives 1300.
        amount.postActionEvent();
        assertEquals( COMPLETED + "Balance : $1300\n" + DEPOSIT_PROMPT, messages.getText() );
    }

    @Test
    void withdrawTakesOnlyAnAmountBelowTheBalance() {
        button( "Withdraw" ).doClick();
        assertEquals( "Balance : $1000\n" + WITHDRAW_PROMPT, messages.getText() );
        proceed( "400" );
        // 1000 minus 400 leaves 600.
        assertEquals( COMPLETED + "Balance : $600\n" + WITHDRAW_PROMPT, messages.getText() );
        proceed( "600" );
        // Withdrawing the whole 600 is refused, so the amount must be strictly below the balance.
        assertEquals( "Sorry, the transaction cannot be completed because there is not enough money for the withdrawl.\n"
                + "Balance : $600\n" + WITHDRAW_PROMPT, messages.getText() );
        // After a refusal the typed amount stays in the field.
        assertEquals( "600", amount.getText() );
    }

    @Test
    void badAmountsAreRefusedAndTheBalanceKept() {
        button( "Deposit" ).doClick();
        // Non-numeric text and an empty field both give the incorrect-input message, and the
        // balance stays 1000.
        proceed( "ten" );
        assertEquals( INCORRECT + "Balance : $1000\n" + DEPOSIT_PROMPT, messages.getText() );
        proceed( "" );
        assertEquals( INCORRECT + "Balance : $1000\n" + DEPOSIT_PROMPT, messages.getText() );
        proceed( "-5" );
        // A negative amount parses but is refused as not positive, in both deposit and withdraw
        // mode.
        assertEquals( NOT_POSITIVE + "Balance : $1000\n" + DEPOSIT_PROMPT, messages.getText() );
        button( "Withdraw" ).doClick();
        proceed( "-5" );
        assertEquals( NOT_POSITIVE + "Balance : $1000\n" + WITHDRAW_PROMPT, messages.getText() );
    }

    @Test
    void cancelClearsTheAmountAndShowsThePromptAgain() {
        button( "Deposit" ).doClick();
        amount.setText( "300" );
        button( "Cancel" ).doClick();
        assertEquals( "", amount.getText() );
        // Cancel adds a cancelled line before the balance and restores the prompt of the current
        // mode.
        assertEquals( "Action cancelled.\nBalance : $1000\n" + DEPOSIT_PROMPT, messages.getText() );
    }

    @Test
    void balanceModeShowsOnlyTheBalance() {
        button( "Cancel" ).doClick();
        // In the starting state Cancel leaves only the balance line, with no cancelled line and no
        // prompt.
        assertEquals( "Balance : $1000", messages.getText() );
        button( "Deposit" ).doClick();
        button( "Balance" ).doClick();
        assertEquals( "Balance : $1000", messages.getText() );
        proceed( "5" );
        // Proceeding in balance mode changes neither the balance nor the message.
        assertEquals( "Balance : $1000", messages.getText() );
    }

    @Test
    void buttonsTakeTheHighlightWhileThePointerIsOverThem() {
        AbstractButton proceed = button( "Proceed" );
        // Buttons rest at this pink shade and switch to orange while the pointer is over them.
        assertEquals( new Color( 240, 200, 200 ), proceed.getBackground() );
        // dispatchEvent delivers the synthetic enter event synchronously, so the colour can be
        // checked right away.
        proceed.dispatchEvent( new MouseEvent( proceed, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false ) );
        assertEquals( new Color( 255, 200, 100 ), proceed.getBackground() );
        proceed.dispatchEvent( new MouseEvent( proceed, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false ) );
        assertEquals( new Color( 240, 200, 200 ), proceed.getBackground() );
    }
}
