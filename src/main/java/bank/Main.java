package bank;

import javax.swing.JFrame;

public class Main {
    public static void main (String argv[]) {
        // A missing argument (ArrayIndexOutOfBoundsException) or a non-integer balance
        // (NumberFormatException) both end in the usage line below.
        try {
            String userName = argv[0]; // the first arguement is the user's name
            int balance = Integer.parseInt( argv[1] ); // the second arguement is the user's initial balance
            BankFrame bruinBankFrame = new BankFrame (userName, balance);
            bruinBankFrame.setSize(450, 400);
            // Closing the window ends the program, the same as the Exit button.
            bruinBankFrame.setDefaultCloseOperation (JFrame.EXIT_ON_CLOSE);
            bruinBankFrame.setVisible(true);
        } catch(Exception e) {
            System.out.println("Usage : java Main userName balance");
        }
    }
}
