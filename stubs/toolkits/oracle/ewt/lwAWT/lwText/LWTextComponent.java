// Stand-in for Oracle EWT's lightweight text component (oracle.ewt.lwAWT.lwText.LWTextComponent): an
// Accessible component whose context gives AccessibleText, with its own setText.
package oracle.ewt.lwAWT.lwText;

import javax.swing.JTextField;

public class LWTextComponent extends JTextField
{
    public LWTextComponent(String text)
    {
        super(text, 12);
    }
}
