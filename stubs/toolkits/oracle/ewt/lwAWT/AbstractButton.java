// Stand-in for Oracle EWT's lightweight button (oracle.ewt.lwAWT.AbstractButton): an Accessible
// component whose own context's action performs the click.
package oracle.ewt.lwAWT;

import javax.swing.JButton;

public class AbstractButton extends JButton
{
    public AbstractButton(String text)
    {
        super(text);
    }
}
