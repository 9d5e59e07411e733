package exposure;

import app.exposure.HelpFragment2;

/**
 * Help page of the bulb mode (A1): HelpFragment2's page for the device language, from A1's pages.
 */
public class BulbFragment extends HelpFragment2 {

    public BulbFragment() {
        mode = "A1";
    }
}
